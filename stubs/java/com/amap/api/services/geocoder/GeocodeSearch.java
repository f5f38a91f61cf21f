// Stand-in for the AMap search SDK's geocoder (com.amap.api.services.geocoder.GeocodeSearch),
// handing on to android.location.Geocoder off the main thread (GeocoderCall). Results come on the
// main thread with code 0 (an empty result when nothing was found); when Geocoder is missing or
// fails, an empty result comes with code 1.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.GeocoderCall;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    /** AMap's own coordinate type. */
    public static final String AMAP = "autonavi";

    private static final int CODE_FAILED = 1;

    private final Context context;
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        new GeocoderCall(context, query.point.getLatitude(), query.point.getLongitude(), 1) {
            @Override
            protected void onResult(List<Address> addresses) {
                RegeocodeAddress address = addresses == null || addresses.isEmpty()
                        ? null : new RegeocodeAddress(format(addresses.get(0)));
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(address), addresses == null ? CODE_FAILED : 0);
                }
            }
        }.start();
    }

    public void getFromLocationNameAsyn(GeocodeQuery query) {
        new GeocoderCall(context, query.locationName, 5) {
            @Override
            protected void onResult(List<Address> addresses) {
                List<GeocodeAddress> list = new ArrayList<>();
                if (addresses != null) {
                    for (Address a : addresses) {
                        if (a.hasLatitude() && a.hasLongitude()) {
                            list.add(new GeocodeAddress(new LatLonPoint(a.getLatitude(), a.getLongitude()), format(a)));
                        }
                    }
                }
                if (listener != null) {
                    listener.onGeocodeSearched(new GeocodeResult(list), addresses == null ? CODE_FAILED : 0);
                }
            }
        }.start();
    }

    /** The address lines joined, as one formatted address. */
    private static String format(Address address) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            text.append(address.getAddressLine(i));
        }
        return text.toString();
    }

    public interface OnGeocodeSearchListener {

        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
