// Stand-in for the AMap search SDK's geocode query (com.amap.api.services.geocoder.GeocodeQuery).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    final String locationName;

    /** The city limit is not used: android.location.Geocoder searches everywhere. */
    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
    }
}
