/*
 * Lets the user pick a task location on an AMap 2D map and returns it to the caller as a formatted
 * address plus longitude and latitude. The spot is set in one of three ways: by tapping the map,
 * by a location fix, or by picking a typed suggestion that is then forward-geocoded. A tap or a
 * fix moves taskMarker and starts a reverse geocode, whose reply fills Task_Address and the search
 * box. A forward geocode sets Task_Address and moves the marker directly. The shared
 * geocoderSearch sends each kind of reply to its own callback. The title-bar confirm action reads
 * taskMarker and Task_Address together, and MapView lifecycle calls are forwarded from the
 * activity's own.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.object.Location;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务地图
 */
public class SetTaskMapActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener, LocationSource {
    /**
     * Keys of the result intent: LNG and LAT carry doubles, and BACK_KEY carries the formatted
     * address string.
     */
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String BACK_KEY = "back_key";

    private MapView mapView;
    /**
     * Zoom level passed to every newLatLngZoom call here, whether for a location fix or for a
     * search hit.
     */
    private int Amap_Zoom = 20;
    private AMap aMap;
    /**
     * locationMarker is the animated current-position marker. taskMarker is the chosen task spot,
     * and its position is what confirm returns.
     */
    private Marker locationMarker, taskMarker;
    /**
     * Set by activate and cleared by deactivate; location updates reach the map's my-location
     * layer only while it is non-null.
     */
    private OnLocationChangedListener mListener;
    /**
     * Created in initMap; stopped after the first non-zero fix and again in deactivate.
     */
    private Location location;
    @ViewInject(R.id.atv_Search)
    private AutoCompleteTextView mSearch;
    /**
     * One instance serves both lookups: reverse queries (tap, fix) answer in onRegeocodeSearched
     * and forward queries (search) in onGeocodeSearched.
     */
    private GeocodeSearch geocoderSearch;
    private MarkerOptions markerOptions;
    /**
     * Shown by search and dismissed at the start of onGeocodeSearched.
     */
    private LoadingDialog dialog;
    /**
     * Replaced on every suggestion reply; it stays null until the first reply, which the
     * item-click handler checks for.
     */
    private ArrayAdapter aAdapter;
    /**
     * Last formatted address from either geocoder reply; confirm refuses to return while it is
     * null or empty.
     */
    private String Task_Address;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_settaskmap;
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initView(Bundle savedInstanceState) {
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        // aMap starts null for each activity instance, so initMap runs once and markers and
        // listeners are not added twice.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMap();
        }
        titleBar.setRedStyle();
        titleBar.initTitle("任务地图");
        // Confirm puts BACK_KEY, LNG and LAT into a result intent, sets RESULT_OK and finishes;
        // both refusal paths show the same toast.
        titleBar.setAction("确定", R.drawable.selector_btn_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (taskMarker == null) {
                    WindowsUtils.showToast(SetTaskMapActivity.this, "请选择任务地点");
                } else {
                    LatLng latlng = taskMarker.getPosition();
                    if (latlng != null && !TextUtils.isEmpty(Task_Address)) {
                        Intent intent = new Intent();
                        intent.putExtra(BACK_KEY, Task_Address);
                        intent.putExtra(LNG, latlng.longitude);
                        intent.putExtra(LAT, latlng.latitude);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else
                        WindowsUtils.showToast(SetTaskMapActivity.this, "请选择任务地点");
                }
            }
        });
        titleBar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The activity is the listener, so both reverse and forward replies come back to the two
        // callbacks below.
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);
        // setUpMap runs before the location listener is attached, so locationMarker already exists
        // when the first fix moves it.
        setUpMap();
        markerOptions = new MarkerOptions();
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.mipmap.maork_select));
        // taskMarker is added without a position. Map taps and the first location fix move it.
        taskMarker = aMap.addMarker(markerOptions);
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                taskMarker.setPosition(latLng);
                LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
                // 200 is the search radius in metres around the tapped point, and
                // GeocodeSearch.AMAP marks the point as AMap coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

            }
        });
        location = new Location(getApplicationContext());
        location.setonLocationChangedListener(new Location.onLocationChangedListener() {
            @Override
            public void onLocationChanged(AMapLocation aLocation, double lat, double lng) {
                // A zero latitude or longitude is treated as no fix. Once a non-zero fix is stored
                // in Common, updates stop, so the camera and taskMarker follow only up to that fix.
                if (lat != 0 && lng != 0) {
                    Common.lat = lat;
                    Common.lng = lng;
                    DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);
                    if (Common.lat != 0 && Common.lng != 0)
                        location.stop();
                }
                // Runs only while the map has activated this location source. locationMarker and
                // taskMarker both jump to the fix, the camera zooms to it, and a reverse geocode
                // fills in the address.
                if (mListener != null && aLocation != null) {
                    mListener.onLocationChanged(aLocation);
                    locationMarker.setPosition(new LatLng(aLocation.getLatitude(), aLocation.getLongitude()));
                    // 旋转角度
                    float bearing = aMap.getCameraPosition().bearing;
                    aMap.setMyLocationRotateAngle(bearing);
                    LatLng currentLatlng = new LatLng(aLocation.getLatitude(), aLocation.getLongitude());
                    aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, Amap_Zoom));
                    taskMarker.setPosition(currentLatlng);

                    LatLonPoint latLonPoint = new LatLonPoint(currentLatlng.latitude, currentLatlng.longitude);
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    geocoderSearch.getFromLocationAsyn(query);
                }
            }
        });
    }

    @Override
    protected void listener() {
        // Every text change, including the setText in onRegeocodeSearched, sends a new input-tips
        // request for the whole current text.
        mSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                Inputtips inputTips = new Inputtips(SetTaskMapActivity.this, new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> tipList, int i) {
                        // Only the tip names go into the adapter, so an item click later yields
                        // just a name string to geocode.
                        List<String> listString = new ArrayList<String>();
                        try {
                            for (int i1 = 0; i1 < tipList.size(); i1++) {
                                listString.add(tipList.get(i1).getName());
                            }
                            aAdapter = new ArrayAdapter<>(getApplicationContext(),
                                    R.layout.route_inputs, listString);
                            mSearch.setAdapter(aAdapter);
                            aAdapter.notifyDataSetChanged();
                        } catch (Exception e) {

                        }
                    }
                });
                try {
                    // 传入两个参数，一个表示要搜索的关键字，另一个表示城市名。
                    inputTips.requestInputtips(s.toString(), null);
                } catch (AMapException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // A picked suggestion is looked up by its name through forward geocoding, and the result
        // arrives in onGeocodeSearched.
        mSearch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (aAdapter == null)
                    WindowsUtils.showToast(SetTaskMapActivity.this, "高德获取地址失败");
                else {
                    String address = aAdapter.getItem(position).toString();
                    if (!TextUtils.isEmpty(address)) {
                        search(address);
                    } else
                        WindowsUtils.showToast(SetTaskMapActivity.this, "获取数据失败");
                }
            }
        });

    }

    private void search(String address) {
        // The dialog is kept in a field so the asynchronous reply can close it.
        dialog = WindowsUtils.showLoadingDialog(this, "查询位置中");
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，如果指定为null，则不对地址进行城市限制
        GeocodeQuery query = new GeocodeQuery(address, "000");
        // 地理编码查询异步接口
        geocoderSearch.getFromLocationNameAsyn(query);
    }

    /**
     * Forward geocode reply. Only the first match is used. It sets Task_Address and moves the
     * camera and taskMarker there.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        // The dialog is dismissed before any check, so it closes on success, an empty list and an
        // error code alike.
        if (dialog != null)
            dialog.dismiss();
        // Only rCode 0 counts as success here. Any other code gets the same toast as an empty
        // result list.
        if (rCode == 0) {
            // 解析result获取坐标信息
            if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                double lat = address.getLatLonPoint().getLatitude();
                double lng = address.getLatLonPoint().getLongitude();
                Task_Address = address.getFormatAddress();
                LatLng currentLatlng = new LatLng(lat, lng);
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(currentLatlng, Amap_Zoom));
                taskMarker.setPosition(currentLatlng);
            } else WindowsUtils.showToast(this, "搜索地址出错，请重试");
        } else WindowsUtils.showToast(this, "搜索地址出错，请重试");
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Reply to a tap or fix lookup. Task_Address takes the address even when it is empty. The
        // search box is written only when the address is non-empty.
        if (rCode == 0) {
            // 解析result获取地址信息
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                String addressName = result.getRegeocodeAddress().getFormatAddress();
                Task_Address = addressName;
                // Setting the text fires the TextWatcher, so a suggestion request for this address
                // follows.
                if (!TextUtils.isEmpty(addressName))
                    mSearch.setText(addressName);
            } else WindowsUtils.showToast(this, "搜索地址出错，请重试");
        } else WindowsUtils.showToast(this, "搜索地址出错，请重试");
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Six frames shown 50 ms apart make locationMarker a looping frame animation, anchored at
        // its centre.
        ArrayList<BitmapDescriptor> giflist = new ArrayList<>();
        BitmapDescriptor bitmapDescriptor1 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point1);
        BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point2);
        BitmapDescriptor bitmapDescriptor3 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point3);
        BitmapDescriptor bitmapDescriptor4 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point4);
        BitmapDescriptor bitmapDescriptor5 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point5);
        BitmapDescriptor bitmapDescriptor6 = BitmapDescriptorFactory
                .fromResource(R.mipmap.point6);
        giflist.add(bitmapDescriptor1);
        giflist.add(bitmapDescriptor2);
        giflist.add(bitmapDescriptor3);
        giflist.add(bitmapDescriptor4);
        giflist.add(bitmapDescriptor5);
        giflist.add(bitmapDescriptor6);
        // 添加一个帧动画标记到地图中
        locationMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icons(giflist).period(50));

        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.mipmap.location_marker));
        myLocationStyle.strokeColor(Color.BLACK);
        // Accuracy circle filled with blue at alpha 100 of 255.
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
        myLocationStyle.strokeWidth(0.1f);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationRotateAngle(180);
        // The source is registered before my-location is enabled, so the map has this activity to
        // call activate on and hand over mListener.
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the host's resume, pause, save and destroy calls forwarded to keep its
        // rendering state in step.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        mListener = onLocationChangedListener;
    }

    @Override
    public void deactivate() {
        // Clearing mListener stops the fix callback from touching the map, and stopping location
        // ends further updates.
        mListener = null;
        location.stop();
    }

}
