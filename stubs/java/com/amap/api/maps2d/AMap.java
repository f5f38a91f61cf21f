// Stand-in for the AMap 2D map SDK's map controller (com.amap.api.maps2d.AMap): keeps the camera,
// the markers and the user's position for its MapView, and reports taps as LatLng.
package com.amap.api.maps2d;

import android.location.Location;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    private final MapView view;
    /** Beijing at city zoom until the camera is moved. */
    LatLng target = new LatLng(39.90923, 116.397428);
    float zoom = 10;
    final List<Marker> markers = new ArrayList<>();
    MyLocationStyle myLocationStyle = new MyLocationStyle();
    Location myLocation;
    private OnMapClickListener onMapClickListener;
    private LocationSource locationSource;
    private boolean myLocationEnabled;

    private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
        @Override
        public void onLocationChanged(Location location) {
            myLocation = location;
            view.invalidate();
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    /** The marker has no position until Marker.setPosition. */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view);
        markers.add(marker);
        return marker;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        onMapClickListener = listener;
    }

    public CameraPosition getCameraPosition() {
        return new CameraPosition(0);
    }

    /** The position is drawn as a round dot, which has no heading to turn. */
    public void setMyLocationRotateAngle(float rotate) {
    }

    /** Moves at once; the stand-in does not animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void moveCamera(CameraUpdate update) {
        target = update.target;
        zoom = update.zoom;
        view.invalidate();
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
        view.invalidate();
    }

    public void setLocationSource(LocationSource source) {
        locationSource = source;
    }

    /** Enabling activates the location source; disabling deactivates it and removes the position. */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled == myLocationEnabled || locationSource == null) {
            return;
        }
        myLocationEnabled = enabled;
        if (enabled) {
            locationSource.activate(myLocationListener);
        } else {
            locationSource.deactivate();
            myLocation = null;
            view.invalidate();
        }
    }

    void click(LatLng latLng) {
        if (onMapClickListener != null) {
            onMapClickListener.onMapClick(latLng);
        }
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng latLng);
    }
}
