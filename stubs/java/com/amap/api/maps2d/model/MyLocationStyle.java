// Stand-in for the AMap 2D map SDK's my-location style (com.amap.api.maps2d.model.MyLocationStyle):
// the colours of the accuracy circle drawn around the user's position.
package com.amap.api.maps2d.model;

import android.graphics.Color;

public class MyLocationStyle {

    private int strokeColor = Color.rgb(0x33, 0x66, 0xCC);
    private int radiusFillColor = Color.argb(60, 0x33, 0x66, 0xCC);
    private float strokeWidth = 1f;

    /** The position is drawn as a dot, so the icon is not used. */
    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }
}
