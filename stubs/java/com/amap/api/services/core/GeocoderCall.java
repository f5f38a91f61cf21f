// Part of the stand-in for the AMap search SDK (no such class in the SDK): one android.location.Geocoder
// lookup, by name or by coordinates, whose addresses reach onResult on the main thread; null when
// Geocoder is missing or fails. Android 13+ uses Geocoder's listener form, older releases run the
// blocking form on a worker thread.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

public abstract class GeocoderCall {

    private final Context context;
    private final String name;
    private final double latitude, longitude;
    private final int maxResults;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public GeocoderCall(Context context, String name, int maxResults) {
        this(context, name, 0, 0, maxResults);
    }

    public GeocoderCall(Context context, double latitude, double longitude, int maxResults) {
        this(context, null, latitude, longitude, maxResults);
    }

    private GeocoderCall(Context context, String name, double latitude, double longitude, int maxResults) {
        this.context = context.getApplicationContext();
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.maxResults = maxResults;
    }

    /** Main thread; addresses is null when the lookup failed. */
    protected abstract void onResult(List<Address> addresses);

    public void start() {
        if (!Geocoder.isPresent()) {
            deliver(null);
            return;
        }
        final Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null);
                }
            };
            try {
                if (name != null) {
                    geocoder.getFromLocationName(name, maxResults, listener);
                } else {
                    geocoder.getFromLocation(latitude, longitude, maxResults, listener);
                }
            } catch (IllegalArgumentException e) {
                // Bad coordinates.
                deliver(null);
            }
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    deliver(name != null ? geocoder.getFromLocationName(name, maxResults)
                            : geocoder.getFromLocation(latitude, longitude, maxResults));
                } catch (Exception e) {
                    // IOException (no service) or IllegalArgumentException (bad coordinates).
                    deliver(null);
                }
            }
        }).start();
    }

    private void deliver(final List<Address> addresses) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                onResult(addresses);
            }
        });
    }
}
