/*
 * Wraps an AMapLocationClient that starts locating as soon as the object is built and passes every
 * result to a single listener until stop() is called.
 */
package com.seltarel.socialgame.www.object;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * 高德定位. Locating starts on construction and goes on until stop(). Each result is reported with
 * its latitude and longitude, both 0 when the fix failed.
 */
public class Location {

    private AMapLocationClient client;
    private onLocationChangedListener listener;

    public Location(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                // Results that arrive before setonLocationChangedListener is called are dropped,
                // not queued.
                if (listener == null) {
                    return;
                }
                double lat = 0, lng = 0;
                // An error code of 0 marks a good fix. The raw AMapLocation, which may be null, is
                // passed to the listener either way.
                if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                    lat = aMapLocation.getLatitude();
                    lng = aMapLocation.getLongitude();
                }
                listener.onLocationChanged(aMapLocation, lat, lng);
            }
        });
        client.startLocation();
    }

    public void setonLocationChangedListener(onLocationChangedListener l) {
        listener = l;
    }

    public void stop() {
        client.stopLocation();
    }

    public interface onLocationChangedListener {
        void onLocationChanged(AMapLocation aMapLocation, double lat, double lng);
    }
}
