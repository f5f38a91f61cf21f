/*
 * Shows a paged, pull-to-refresh list of a friend's matches, keyed by the user id passed in the
 * intent. It relies on the list view, page counter and title bar inherited from BaseListActivity.
 * The Up callback clears the rows and reloads page 1, and Down fetches the current page. Each
 * successful reply appends its rows and moves page forward by one.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.FriendsDetailsEventAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.EventBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友详情 全部赛事
 */
public class ShowAllEventByFriendsDetailsActivity extends BaseListActivity {
    /**
     * The extra key is "id", and its value is sent as the uid query parameter.
     */
    public static final String ID = "id";

    private FriendsDetailsEventAdapter adapter;
    private List<EventBean> beans;
    private String uid;

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("全部赛事");
        titleBar.setRedStyle();
        uid = getIntent().getStringExtra(ID);
        beans = new ArrayList<>();
        adapter = new FriendsDetailsEventAdapter(this, beans);
        listview.setAdapter(adapter);
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Rows are emptied before page returns to 1, so a refresh never mixes in rows from
                // old pages.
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
        // For example, page 1 and uid 42 give api/users/getusermatch?p=1&uid=42.
        HTTP.get(this, "api/users/getusermatch?p=" + p + "&uid=" + uid, new GetCallBack_String<EventBean>(this, listview, EventBean.class) {
            @Override
            public void success(EventBean bean, List<EventBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // page moves forward only on success. The sequence Up, success, Down requests p=1
                // and then p=2.
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
