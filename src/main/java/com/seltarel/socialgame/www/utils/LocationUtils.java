package com.seltarel.socialgame.www.utils;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.object.Location;

/**
 * 获取一次经纬度. Reports the cached Common.lat/lng at once when both are set; otherwise waits
 * for the first fix with both non-zero, stores it in Common, stops locating and reports it.
 */
public class LocationUtils {

    public static void getLocation(Context context, final onLocationListener listener) {
        if (Common.lat != 0 && Common.lng != 0) {
            listener.onLocationChanged(Common.lat, Common.lng);
            return;
        }
        final Location location = new Location(context);
        location.setonLocationChangedListener(new Location.onLocationChangedListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation, double lat, double lng) {
                if (lat == 0 || lng == 0) {
                    return;
                }
                location.stop();
                Common.lat = lat;
                Common.lng = lng;
                listener.onLocationChanged(lat, lng);
            }
        });
    }

    public interface onLocationListener {
        void onLocationChanged(double lat, double lng);
    }
}
