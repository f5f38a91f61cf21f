/*
 * Shows a paged, pull-to-refresh list of a friend's activities, keyed by the user id passed in the
 * intent. It uses the list view, page counter and title bar inherited from BaseListActivity. The
 * Up callback clears the rows and reloads page 1, and Down fetches the current page. Each
 * successful reply appends its rows and moves page forward by one.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.FriendsDetailsActiveAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.ActivityBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友详情、全部约战
 */
public class ShowAllActiveByFriendsDetailsActivity extends BaseListActivity {
    /**
     * The extra key is "id", but its value is used as the uid query parameter.
     */
    public static final String ID = "id";

    private FriendsDetailsActiveAdapter adapter;
    private List<ActivityBean> beans;
    private String uid;

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("全部约战");
        titleBar.setRedStyle();
        uid = getIntent().getStringExtra(ID);
        beans = new ArrayList<>();
        adapter = new FriendsDetailsActiveAdapter(this, beans);
        listview.setAdapter(adapter);
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Clearing before resetting page keeps rows from earlier pages out of the
                // refreshed list.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, uid);
            }

            @Override
            public void Down() {
                getData(page, uid);
            }
        });
    }

    private void getData(int p, String uid) {
        // For example, page 3 and uid 42 give api/users/getuseractivity?p=3&uid=42.
        HTTP.get(this, "api/users/getuseractivity?p=" + p + "&uid=" + uid, new GetCallBack_String<ActivityBean>(this, listview, ActivityBean.class) {

            @Override
            public void success(ActivityBean bean, List<ActivityBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // page moves forward only after rows arrive, so a Down after a failed call asks
                // for the same page again.
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
