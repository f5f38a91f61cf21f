// Stand-in for the AMap location SDK's fix (com.amap.api.location.AMapLocation): an
// android.location.Location with an error code (0 = a real fix; otherwise latitude and
// longitude are 0).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int errorCode;

    AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode) {
        super("lbs");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
