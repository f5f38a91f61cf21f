// Stand-in for the AMap 2D map SDK's marker image (com.amap.api.maps2d.model.BitmapDescriptor).
// The stand-in map draws markers as dots, so the image is not kept.
package com.amap.api.maps2d.model;

public final class BitmapDescriptor {
}
