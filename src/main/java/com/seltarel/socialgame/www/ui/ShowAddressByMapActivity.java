/*
 * Opens a map at one point and drops a marker there. The point arrives as latitude and longitude
 * strings in the launching Intent, under the LAT and LNG keys. A missing or unparsable value shows
 * a toast instead of a marker and leaves the map at its default view. The activity forwards
 * onCreate, resume, pause and destroy to the MapView.
 */
package com.seltarel.socialgame.www.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class ShowAddressByMapActivity extends BaseActivity {

    @ViewInject(R.id.map)
    private MapView mapView;
    private AMap aMap;

    public static final String LNG = "lng";
    public static final String LAT = "lat";

    private String lng;
    private String lat;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_showaddressbymap;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {


        lng = getIntent().getStringExtra(LNG);
        lat = getIntent().getStringExtra(LAT);


        titleBar.setRedStyle();
        titleBar.initTitle("网吧位置");

        // The MapView needs onCreate with the saved state before getMap can hand back a usable
        // map.
        mapView.onCreate(savedInstanceState);

        aMap = mapView.getMap();
        if (TextUtils.isEmpty(lng) || TextUtils.isEmpty(lat)){
            WindowsUtils.showToast(this,"未获取到网吧位置");
        }else{
            //显示位置
            try {
                double lat_d = Double.parseDouble(lat);
                double lng_d = Double.parseDouble(lng);

                LatLng center = new LatLng(lat_d,lng_d);

                MarkerOptions options = new MarkerOptions();

                // Anchor (0, 0.5) puts the icon's left edge, at half its height, on the
                // coordinate.
                options.anchor(0,0.5f);
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_marker));
                // The marker is added without a position and then placed with setPosition; the
                // camera afterwards moves to the same point at zoom level 19.
                Marker marker = aMap.addMarker(options);

                marker.setPosition(center);

                //移动 中心坐标
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(center,19));

            }catch (Exception e){

                // A non-numeric extra such as "abc" makes parseDouble throw NumberFormatException,
                // which ends up here.
                e.printStackTrace();
                WindowsUtils.showToast(this,"数据转换异常");
            }

        }

    }

    @Override
    protected void listener() {



    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
