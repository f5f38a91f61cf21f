// Stand-in for the AMap search SDK's reverse geocode result (com.amap.api.services.geocoder.RegeocodeResult).
package com.amap.api.services.geocoder;

public class RegeocodeResult {

    private final RegeocodeAddress regeocodeAddress;

    RegeocodeResult(RegeocodeAddress regeocodeAddress) {
        this.regeocodeAddress = regeocodeAddress;
    }

    /** Null when nothing was found or the lookup failed. */
    public RegeocodeAddress getRegeocodeAddress() {
        return regeocodeAddress;
    }
}
