// Stand-in for the AMap 2D map SDK's camera state (com.amap.api.maps2d.model.CameraPosition).
// The app reads only the bearing; the stand-in map is never rotated, so it is always 0.
package com.amap.api.maps2d.model;

public final class CameraPosition {

    public final float bearing;

    public CameraPosition(float bearing) {
        this.bearing = bearing;
    }
}
