// Stand-in for the AMap 2D map SDK's image factory (com.amap.api.maps2d.model.BitmapDescriptorFactory).
package com.amap.api.maps2d.model;

public final class BitmapDescriptorFactory {

    /** Markers are drawn as dots by the stand-in map, so the resource is not loaded. */
    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor();
    }
}
