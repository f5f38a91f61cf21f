/*
 * Shows internet cafés near the user from api/internetbar/getnetbars in a PullListview. A search
 * box hands the keyword to SearchWangbaActivity, and tapping a row opens
 * InternetBarDetailsActivity with the item's id. The first load happens when loadData triggers the
 * list's autoRefresh, once per fragment. Before each fetch, getData checks the shared coordinates
 * in Common. If either is zero, it listens for a location fix, stores the first non-zero one in
 * Common, stops listening and only then requests the page.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.InternetBarAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.InternetBarBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.object.Location;
import com.seltarel.socialgame.www.ui.circie.activity.InternetBarDetailsActivity;
import com.seltarel.socialgame.www.ui.circie.activity.SearchWangbaActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 网吧
 */
public class InternetBarFragment extends BaseFragment {
    @ViewInject(R.id.pull_listview)
    private PullListview listview;

    @ViewInject(R.id.btn_search)
    private Button mSearch;

    @ViewInject(R.id.et_search)
    private EditText mSearchKey;

    @ViewInject(R.id.layout_header)
    private LinearLayout mHeader;

    private InternetBarAdapter adapter;
    private List<InternetBarBean> beans;

    private boolean isLoadData = false;
    private int page = 1;

    @Override
    protected int getResource() {
        return R.layout.fragment_circie_internetbar;
    }

    @Override
    protected void init(View rootView) {
        beans = new ArrayList<>();
        adapter = new InternetBarAdapter(getActivity(), beans);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        // Up clears the list and reloads from page 1; Down fetches the current page counter and
        // appends the results.
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void Down() {
                getData(page);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i is used as the adapter index without any offset.
                InternetBarBean bean = adapter.getItem(i);
                startActivity(new Intent(getActivity(), InternetBarDetailsActivity.class)
                        .putExtra("id", bean.getId()));
            }
        });
        mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });

    }

    public void loadData() {
        if (!isLoadData) {
            // Goes through the list's autoRefresh instead of calling getData directly; isLoadData
            // keeps later tab selections from repeating it.
            listview.autoRefresh();
            isLoadData = true;
        }
    }

    private void getData(final int p) {
        //获取经纬度
        double lng = Common.lng;
        double lat = Common.lat;

        // Either coordinate being exactly 0 counts as having no fix, and both must be known before
        // the request is sent directly.
        if (lng == 0D || lat == 0D) {
            // A new Location is created on each call made while coordinates are still missing.
            final Location location = new Location(getActivity());
            location.setonLocationChangedListener(new Location.onLocationChangedListener() {
                @Override
                public void onLocationChanged(AMapLocation aMapLocation, double lat, double lng) {
                    // Zero fixes are ignored, so the listener keeps waiting for a usable one.
                    if (lat == 0D || lng == 0D)
                        return;

                    Common.lat = lat;
                    Common.lng = lng;

                    DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);

                    // Always true here, since zero values returned above. Stopping before get
                    // keeps later fixes from issuing another request for this page.
                    if (Common.lat != 0D && Common.lng != 0D) {
                        location.stop();
                        get(p, lng, lat);
                    }
                }
            });
        } else {
            get(p, lng, lat);
        }

    }

    private void get(int p, double lng, double lat) {
        String lng1 = "";
        String lat1 = "";
        // Coordinates are added only as a pair: if either is 0, neither parameter is sent.
        if (lat != 0D && lng != 0D) {
            lng1 = "&lng=" + lng;
            lat1 = "&lat=" + lat;
        }

        HTTP.get(getActivity(), "api/internetbar/getnetbars?row=20&p=" + p + lng1 + lat1, new GetCallBack_String<InternetBarBean>(getActivity(), listview, InternetBarBean.class) {
            @Override
            public void success(InternetBarBean bean, List<InternetBarBean> t, int code, ResponseInfo<String> responseInfo) {
                // A null or empty list marks the end of the data. page is not advanced and
                // onNoMoreData is called, so a zero-row result for page 3 leaves page at 3.
                if (t == null || t.size() == 0) {
                    listview.onNoMoreData();
                } else {
                    beans.addAll(t);
                    adapter.notifyDataSetChanged();
                    page++;
                }
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }

    private void search() {
        String search_key = mSearchKey.getText().toString();

        // An empty keyword stops here with the prompt given to EmptyUtils; the search itself runs
        // in SearchWangbaActivity.
        if (EmptyUtils.isEmpty_String(getActivity(), search_key, "请输入关键字"))
            return;

        startActivity(new Intent(getActivity(), SearchWangbaActivity.class).putExtra("search_key", search_key));
    }
}
