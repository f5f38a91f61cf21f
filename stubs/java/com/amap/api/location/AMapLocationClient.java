// Stand-in for the AMap location SDK's client (com.amap.api.location.AMapLocationClient), handing
// on to Android's LocationManager (GPS and network providers). Fixes come on the main thread, at
// most every 2 s, until stopLocation(): first the newest last-known fix, if any, then each update.
// When neither provider can be asked (missing permission or provider), one fix with error code 12
// is reported instead.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** Minimum time between fixes, in milliseconds. */
    private static final long INTERVAL = 2000;

    private final LocationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
        }
    };

    public AMapLocationClient(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        if (started) {
            return;
        }
        started = true;
        boolean requested = false;
        Location last = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (!manager.getAllProviders().contains(provider)) {
                    continue;
                }
                manager.requestLocationUpdates(provider, INTERVAL, 0, updates, Looper.getMainLooper());
                requested = true;
                Location known = manager.getLastKnownLocation(provider);
                if (known != null && (last == null || known.getTime() > last.getTime())) {
                    last = known;
                }
            } catch (SecurityException e) {
                // No location permission: this provider is skipped.
            }
        }
        final AMapLocation first = requested
                ? (last == null ? null : new AMapLocation(last))
                : new AMapLocation(12);
        if (first != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    report(first);
                }
            });
        }
    }

    /** May be called more than once, and from inside the listener. */
    public void stopLocation() {
        started = false;
        manager.removeUpdates(updates);
    }

    private void report(AMapLocation location) {
        if (started && listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
