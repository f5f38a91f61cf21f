// Stand-in for the AMap 2D map SDK's camera move factory (com.amap.api.maps2d.CameraUpdateFactory).
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdateFactory {

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }
}
