// Stand-in for the AMap 2D map SDK's map view (com.amap.api.maps2d.MapView): no map tiles; a plain
// background with the user's position and the markers drawn as dots, placed linearly around the
// camera target at the camera zoom (256 px per world width at zoom 0, as tiled maps do). A tap is
// turned back into a LatLng for AMap.OnMapClickListener.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;

public class MapView extends View {

    private static final double METERS_PER_DEGREE = 111320;

    private final AMap map = new AMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE2));
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera kept by onSaveInstanceState. */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey("amap_zoom")) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(savedInstanceState.getDouble("amap_lat"),
                    savedInstanceState.getDouble("amap_lng")), savedInstanceState.getFloat("amap_zoom")));
        }
    }

    /** Nothing runs in the background while paused, so there is nothing to resume. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble("amap_lat", map.target.latitude);
        outState.putDouble("amap_lng", map.target.longitude);
        outState.putFloat("amap_zoom", map.zoom);
    }

    /** Turns my-location off, which deactivates the location source. */
    public void onDestroy() {
        map.setMyLocationEnabled(false);
    }

    /**
     * One scale serves both axes, so latitude is not Mercator-stretched as on the SDK's map; at
     * zoom 10 and density 1 it is 256 × 1024 / 360 ≈ 728 px per degree.
     */
    private double pixelsPerDegree() {
        return 256 * density * Math.pow(2, map.zoom) / 360;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        double scale = pixelsPerDegree();
        if (map.myLocation != null) {
            float x = (float) (getWidth() / 2f + (map.myLocation.getLongitude() - map.target.longitude) * scale);
            float y = (float) (getHeight() / 2f - (map.myLocation.getLatitude() - map.target.latitude) * scale);
            float radius = Math.max((float) (map.myLocation.getAccuracy() / METERS_PER_DEGREE * scale), 8 * density);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(map.myLocationStyle.getRadiusFillColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(Math.max(map.myLocationStyle.getStrokeWidth(), 1f));
            paint.setColor(map.myLocationStyle.getStrokeColor());
            canvas.drawCircle(x, y, radius, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(0x33, 0x66, 0xCC));
            canvas.drawCircle(x, y, 5 * density, paint);
        }
        for (Marker marker : map.markers) {
            LatLng position = marker.getPosition();
            if (position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2f + (position.longitude - map.target.longitude) * scale);
            float y = (float) (getHeight() / 2f - (position.latitude - map.target.latitude) * scale);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.WHITE);
            canvas.drawCircle(x, y, 9 * density, paint);
            paint.setColor(Color.rgb(0xE0, 0x30, 0x30));
            canvas.drawCircle(x, y, 7 * density, paint);
        }
    }

    /**
     * Only taps reach the map: a press and release within the touch slop becomes an
     * OnMapClickListener call, and drags or pinches never move the camera, unlike the SDK's map,
     * which pans and zooms on them by default.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                    performClick();
                    double scale = pixelsPerDegree();
                    map.click(new LatLng(map.target.latitude - (event.getY() - getHeight() / 2f) / scale,
                            map.target.longitude + (event.getX() - getWidth() / 2f) / scale));
                }
                return true;
        }
        return true;
    }
}
