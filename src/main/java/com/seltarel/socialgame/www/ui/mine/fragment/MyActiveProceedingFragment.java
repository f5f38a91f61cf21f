/*
 * Lists the user's own activities for request type 1 with pull-to-refresh paging, the same way as
 * MyActiveOverFragment except for that type value and the adapter's end flag, which is left unset
 * here. A load first obtains the device position through LocationUtils and only builds and sends
 * the GET request inside that callback, so no request goes out until a location is delivered. The
 * shared page field holds the next page to ask for. A refresh resets it to 1 after clearing the
 * list, and a successful response appends its items and advances it.
 */
package com.seltarel.socialgame.www.ui.mine.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.YuezhanAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.LocationUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class MyActiveProceedingFragment extends BaseFragment {

    @ViewInject(R.id.pull_listview)
    private PullListview mListview;
    private YuezhanAdapter adapter;

    ArrayList<YueZhanBean> beans = new ArrayList<>();
    private int page = 1;

    @Override
    protected int getResource() {
        return R.layout.fragment_mine_my_active;
    }

    @Override
    protected void init(View rootView) {
        mListview.autoRefresh();
        adapter = new YuezhanAdapter(getActivity(), beans);
        mListview.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        mListview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;

                getData(page);
            }

            @Override
            public void Down() {

                // Requests the counter's current value, which is the page after the last one
                // appended.
                getData(page);
            }
        });
    }

    private void getData(final int p) {
        LocationUtils.getLocation(getActivity(),
                new LocationUtils.onLocationListener() {
                    @Override
                    public void onLocationChanged(double lat, double lng) {
                        // Coordinates are appended as Java's default double text, lng before lat;
                        // for p=2, lat=30.5 and lng=120.1 the path becomes
                        // api/users/myactivity?p=2&type=1&lng=120.1&lat=30.5.
                        String s_lng = "&lng=" + lng;
                        String s_lat = "&lat=" + lat;

                        HTTP.get(getActivity(),
                                "api/users/myactivity?p=" + p + "&type=1" + s_lng + s_lat,
                                new GetCallBack_String<YueZhanBean>(getActivity(), mListview,
                                        YueZhanBean.class) {
                                    @Override
                                    public void success(YueZhanBean bean,
                                                        List<YueZhanBean> t, int code,
                                                        ResponseInfo<String> responseInfo) {
                                        // A page asked for before a refresh (or asked for twice) is dropped.
                                        if (p != page) return;
                                        beans.addAll(t);
                                        adapter.notifyDataSetChanged();
                                        page++;
                                    }

                                    // A failed request leaves the list and the page unchanged, so
                                    // the next pull for more asks for the same page again.
                                    @Override
                                    public void failure(HttpException e, String s) {

                                    }
                                });

                    }
                });

    }
}
