/*
 * Shows a paged, pull-to-refresh list of groups for the uid passed in the intent. It uses the list
 * view, page counter and title bar inherited from BaseListActivity. The Up callback clears the
 * rows and reloads page 1, and Down fetches the current page. Each successful reply appends its
 * rows and advances page by one.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.FriendsDetailsTeamAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.GroupsBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部团队
 */
public class ShowAllTeamActivity extends BaseListActivity {
    /**
     * Extra key read in init_. A missing extra leaves uid null, and concatenation sends it in the
     * URL as the text null.
     */
    public static final String UID = "uid";
    private FriendsDetailsTeamAdapter adapter;
    private List<GroupsBean> beans;
    private String uid;

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("全部小组");
        titleBar.setRedStyle();

        uid = getIntent().getStringExtra(UID);
        beans = new ArrayList<>();
        adapter = new FriendsDetailsTeamAdapter(this, beans);
        listview.setAdapter(adapter);
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Clearing and notifying first empties the list on screen before page 1 comes
                // back.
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
        // For example, page 2 and uid 42 give api/groups/lists?p=2&uid=42.
        HTTP.get(this, "api/groups/lists?p=" + p + "&uid=" + uid, new GetCallBack_String<GroupsBean>(this, listview, GroupsBean.class) {

            @Override
            public void success(GroupsBean bean, List<GroupsBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // page advances only here, so after page 1 succeeds the next Down requests p=2.
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }

}
