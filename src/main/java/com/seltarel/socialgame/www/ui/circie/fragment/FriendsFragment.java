/*
 * Lists nearby users from api/users/near in a pull-to-refresh list. The list's header holds two
 * entries, one opening MyFriendsActivity and one opening AddFriendsActivity. Nothing is fetched in
 * init. The first fetch comes from loadData, which the parent pager calls when this tab is
 * selected. Pull-down clears the list and restarts at page 1, pull-up requests the current page
 * counter, and each successful response is appended and advances page.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.NearFriendsAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.NearFriendsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.circie.activity.AddFriendsActivity;
import com.seltarel.socialgame.www.ui.circie.activity.MyFriendsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友
 */
public class FriendsFragment extends BaseFragment implements View.OnClickListener {
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;

    private NearFriendsAdapter adapter;
    private List<NearFriendsBean> beans;
    private View headerView;
    private RelativeLayout Layout_01;
    private RelativeLayout Layout_02;
    /**
     * Set by the first loadData so later tab selections do not fetch again; pulls ignore it.
     */
    private boolean isLoadData = false;
    private ListView listview;

    private int page = 1;

    @Override
    protected int getResource() {
        return R.layout.fragment_active_friends;
    }

    @Override
    protected void init(View rootView) {
        // BOTH enables pull-down refresh and pull-up loading; the two directions are handled in
        // initListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = refreshListView.getRefreshableView();
        beans = new ArrayList<>();
        adapter = new NearFriendsAdapter(getActivity(), beans);
        listview.setAdapter(adapter);
        listview.setDividerHeight(1);

        // The header's two layouts are looked up in initHeaderView and then used by initListener
        // to register clicks.
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circle_friends_header, null);
        initHeaderView(headerView);
        listview.addHeaderView(headerView);
    }

    private void initHeaderView(View headerView) {
        Layout_01 = (RelativeLayout) headerView.findViewById(R.id.Layout_01);
        Layout_02 = (RelativeLayout) headerView.findViewById(R.id.Layout_02);
    }

    @Override
    protected void initListener() {
        Layout_01.setOnClickListener(this);
        Layout_02.setOnClickListener(this);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(page);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //我的好友
            case R.id.Layout_01:
                startActivity(new Intent(getActivity(), MyFriendsActivity.class));
                break;
            //添加朋友
            case R.id.Layout_02:
                startActivity(new Intent(getActivity(), AddFriendsActivity.class));
                break;
        }
    }


    public void loadData() {
        if (!isLoadData) {
            // Always asks for page 1 while page is already 1. The success handler then raises page
            // to 2, which matches the next pull-up.
            getData(1);
            isLoadData = true;
        }
    }

    private void getData(int p) {
        String lng = "";
        String lat = "";

        // A coordinate of exactly 0 in Common is treated as unknown and its parameter is left out.
        // For example, lng 0 with lat 31.2 sends only &lat=31.2.
        if (Common.lng != 0D)
            lng = "&lng=" + Common.lng;

        if (Common.lat != 0D)
            lat = "&lat=" + Common.lat;

        // The request asks for 20 rows per page. For example, p=2 with both coordinates known
        // gives api/users/near?row=20&p=2&lng=…&lat=….
        HTTP.get(getActivity(), "api/users/near?row=20&p=" + p + lng + lat, new GetCallBack_String<NearFriendsBean>(getActivity(), refreshListView, NearFriendsBean.class) {
            @Override
            public void success(NearFriendsBean bean, List<NearFriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
