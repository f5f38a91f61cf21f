/*
 * Lists internet bars near the user in a paged pull-to-refresh list, optionally filtered by search
 * text passed in the SEARCH_KEY extra. Every load needs coordinates: getData uses those cached in
 * Common, or starts a Location lookup and waits for a non-zero fix, which it stores in Common
 * before requesting. get builds the query from the page, the coordinates and the encoded title,
 * then appends the results; an empty page tells the list there is no more data. Tapping a row
 * opens InternetBarDetailsActivity with that bar's id.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.InternetBarAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.InternetBarBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.object.Location;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 *@desc 列表页(附近的网吧)
 */

public class SearchWangbaActivity extends BaseListActivity {

    private List<InternetBarBean> beans;
    private InternetBarAdapter adapter;

    public static final String SEARCH_KEY = "search_key";
    /**
     * Title filter from the SEARCH_KEY extra. When TextUtil.isEmpty reports it empty, no stitle
     * parameter is sent.
     */
    private String search_key;


    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("商家");
        titleBar.setRedStyle();

        search_key = getIntent().getStringExtra(SEARCH_KEY);

        beans = new ArrayList<>();
        adapter = new InternetBarAdapter(this, beans);
        listview.setAdapter(adapter);

        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Full reload: clears the rows and restarts from page 1, using the page counter
                // inherited from BaseListActivity.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page,search_key);
            }

            @Override
            public void Down() {
                getData(page,search_key);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                InternetBarBean bean = adapter.getItem(position);
                startActivity(new Intent(SearchWangbaActivity.this, InternetBarDetailsActivity.class).putExtra("id", bean.getId()));
            }
        });
    }


    private void getData(final int pageNo,final String title) {
        // A zero in either cached coordinate is treated as having no location yet.
        double lng = Common.lng;
        double lat = Common.lat;
        if (lng != 0 && lat != 0) {
            get(pageNo, lng, lat ,title);
        } else {
            // The location result arrives asynchronously, so this page's request is sent only from
            // the callback. The coordinates are saved to Common first, so later pages skip the
            // lookup.
            final Location location = new Location(this);
            location.setonLocationChangedListener(new Location.onLocationChangedListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation, double lat, double lng) {

                    // Fixes with a zero coordinate are ignored and the listener keeps waiting. The
                    // first usable fix stops location updates and then fetches.
                    if (lat != 0 && lng != 0) {
                        Common.lat = lat;
                        Common.lng = lng;

                        DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);

                        if(Common.lat != 0 && Common.lng != 0){
                            location.stop();
                            get(pageNo, lng, lat,title);
                        }
                    }
                }
            });

        }

    }

    /**
     * Example: page 2, lng 113.2, lat 23.1 and a non-empty title give
     * "api/internetbar/getnetbars?row=20&p=2&lng=113.2&lat=23.1&stitle=" followed by Uri.encode of
     * the title. If either coordinate is zero, both lng and lat are left out.
     */
    private void get(int pageNo, double lng, double lat,String  title) {

        String lng_param = "";
        String lat_param = "";

        if (lat != 0 && lng != 0) {
            lng_param = "&lng=" + lng;
            lat_param = "&lat=" + lat;
        }

        HTTP.get(this, "api/internetbar/getnetbars"
                        + "?row=20"
                        + "&p=" + pageNo
                        + lng_param
                        + lat_param
                        + (TextUtil.isEmpty(title) ? "" : ("&stitle=" + Uri.encode(title)) ),
                new GetCallBack_String<InternetBarBean>(SearchWangbaActivity.this, listview, InternetBarBean.class) {
                    @Override
                    public void success(InternetBarBean bean, List<InternetBarBean> t, int code, ResponseInfo<String> responseInfo) {
                        // A null or empty page marks the end of data and leaves page unchanged, so
                        // the next Down asks for the same page again.
                        if (t == null || t.size() == 0) {
                            listview.onNoMoreData();
                            return;
                        }
                        beans.addAll(t);
                        adapter.notifyDataSetChanged();
                        page++;
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });
    }
}
