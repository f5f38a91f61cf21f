// Stand-in for the AMap 2D map SDK's marker (com.amap.api.maps2d.model.Marker): a position
// (null until set) drawn as a dot by the map view.
package com.amap.api.maps2d.model;

import android.view.View;

public final class Marker {

    private final View mapView;
    private LatLng position;

    /** Made by AMap.addMarker; mapView is redrawn when the position changes. */
    public Marker(View mapView) {
        this.mapView = mapView;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        mapView.invalidate();
    }

    public LatLng getPosition() {
        return position;
    }
}
