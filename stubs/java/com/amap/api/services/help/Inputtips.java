// Stand-in for the AMap search SDK's input tips (com.amap.api.services.help.Inputtips): place names
// matching a keyword, from android.location.Geocoder off the main thread (GeocoderCall). The list
// comes on the main thread with code 0; when Geocoder is missing or fails, an empty list with code 1.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.GeocoderCall;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    private final Context context;
    private final InputtipsListener listener;

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /** The city limit is not used: android.location.Geocoder searches everywhere. */
    public void requestInputtips(String keyword, String city) throws AMapException {
        new GeocoderCall(context, keyword, 10) {
            @Override
            protected void onResult(List<Address> addresses) {
                List<Tip> tips = new ArrayList<>();
                if (addresses != null) {
                    for (Address a : addresses) {
                        String name = a.getFeatureName() != null ? a.getFeatureName() : a.getAddressLine(0);
                        if (name != null) {
                            tips.add(new Tip(name));
                        }
                    }
                }
                listener.onGetInputtips(tips, addresses == null ? 1 : 0);
            }
        }.start();
    }

    public interface InputtipsListener {

        void onGetInputtips(List<Tip> tipList, int rCode);
    }
}
