/*
 * Builds the team tab: a pull-to-refresh list of nearby teams under a header with three shortcut
 * rows, for the user's teams, joining a team and creating one. Results come from the getgroups
 * endpoint twenty at a time, with the current location added when it is known, and each page is
 * appended to the list that backs the adapter. Pull-down and a team-list broadcast both go through
 * Refresh to restart at page 1, while pull-up loads the next page. loadData performs the first
 * load once, guarded by isLoadData.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.NearTeamAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.NearTeamBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.circie.activity.AddTeamActivity;
import com.seltarel.socialgame.www.ui.circie.activity.CreateTeamActivity;
import com.seltarel.socialgame.www.ui.circie.activity.MyTeamActivity;
import com.seltarel.socialgame.www.ui.circie.activity.TeamDetailsActivity;
import com.seltarel.socialgame.www.utils.ReceiverHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 战队
 */
public class TeamFragment extends BaseFragment implements View.OnClickListener {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    //附近
    private ListView listview;
    private NearTeamAdapter adapter;
    private List<NearTeamBean> beans;
    private View headerView;

    private int page = 1;
    /**
     * Set once loadData has issued its first request, so later calls do nothing; refreshes do not
     * clear it.
     */
    private boolean isLoadData = false;

    private RelativeLayout Layout_01, Layout_02, Layout_03;
    private ReceiverHelper receiverHelper;

    @Override
    protected int getResource() {
        return R.layout.fragment_circie_team;
    }

    @Override
    protected void init(View rootView) {
        // BOTH enables the pull-down gesture (Refresh) and the pull-up gesture (next page), both
        // handled in initListener.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = refreshListView.getRefreshableView();
        //附近
        beans = new ArrayList<NearTeamBean>();
        adapter = new NearTeamAdapter(getActivity(), beans);
        listview.setAdapter(adapter);
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.view_circle_team_header, null);
        initHeaderView(headerView);
        // The header takes list positions ahead of the teams, which is why item clicks subtract an
        // offset.
        listview.addHeaderView(headerView);
        listview.setDividerHeight(1);
        receiverHelper = new ReceiverHelper(getActivity(), "action_team_list", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Refresh();
            }
        });
    }

    private void initHeaderView(View header) {
        Layout_01 = (RelativeLayout) header.findViewById(R.id.Layout_01);
        Layout_02 = (RelativeLayout) header.findViewById(R.id.Layout_02);
        Layout_03 = (RelativeLayout) header.findViewById(R.id.Layout_03);
    }

    @Override
    protected void initListener() {
        Layout_01.setOnClickListener(this);
        Layout_02.setOnClickListener(this);
        Layout_03.setOnClickListener(this);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position counts header rows too, so 2 is subtracted: a tap at position 2
                // reads beans item 0, and position 5 reads item 3.
                NearTeamBean bean = adapter.getItem(position - 2);
                startActivity(new Intent(getActivity(), TeamDetailsActivity.class).putExtra("groupid", bean.getId()));
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                Refresh();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(page);
            }
        });
    }

    /**
     * Clears the rows and the page counter before fetching, so the reloaded page 1 replaces the
     * old content instead of being appended to it.
     */
    private void Refresh() {
        beans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData(page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.Layout_01:
                startActivity(new Intent(getActivity(), MyTeamActivity.class));
                break;
            case R.id.Layout_02:
                startActivity(new Intent(getActivity(), AddTeamActivity.class));
                break;
            case R.id.Layout_03:
                startActivity(new Intent(getActivity(), CreateTeamActivity.class));
                break;
        }
    }

    public void loadData() {
        // The flag is set right after the request is issued, not when it succeeds, so a failed
        // first load is not retried here.
        if (!isLoadData) {
            getData(page);
            isLoadData = true;
        }
    }

    private void getData(int p) {
        String lng = "";
        String lat = "";
        // Coordinates are added only when both are non-zero; otherwise both parts stay empty and
        // the server gets no location. With page 3 at lng 121.5 and lat 31.2, the URL becomes
        // api/groups/getgroups?row=20&p=3&lng=121.5&lat=31.2.
        if (Common.lat != 0 && Common.lng != 0) {
            lng = "&lng=" + Common.lng;
            lat = "&lat=" + Common.lat;
        }
        HTTP.get(getActivity(), "api/groups/getgroups?row=20&p=" + p + lng + lat, new GetCallBack_String<NearTeamBean>(getActivity(), refreshListView, NearTeamBean.class) {
            @Override
            public void success(NearTeamBean bean, List<NearTeamBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // After a successful page, the next pull-up asks for the following page; failures
                // leave the page counter unchanged.
                page++;
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    @Override
    public void onDestroy() {
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }
}
