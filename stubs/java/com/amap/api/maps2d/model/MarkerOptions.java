// Stand-in for the AMap 2D map SDK's marker options (com.amap.api.maps2d.model.MarkerOptions).
// The stand-in map draws every marker as a dot at its position, so the image settings are accepted
// and not used.
package com.amap.api.maps2d.model;

import java.util.ArrayList;

public final class MarkerOptions {

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
        return this;
    }

    public MarkerOptions period(int period) {
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        return this;
    }
}
