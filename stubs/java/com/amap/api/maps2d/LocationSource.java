// Stand-in for the AMap 2D map SDK's location source (com.amap.api.maps2d.LocationSource): the map
// calls activate when my-location is enabled and deactivate when it is disabled or destroyed.
package com.amap.api.maps2d;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {

        void onLocationChanged(Location location);
    }
}
