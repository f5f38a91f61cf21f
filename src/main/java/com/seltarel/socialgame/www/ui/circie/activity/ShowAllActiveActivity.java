/*
 * Shows a paged, pull-to-refresh list of activities for the id passed in the intent, using the
 * list view, page counter and title bar inherited from BaseListActivity. The Up callback clears
 * the rows and reloads page 1, and Down loads the current page. A successful reply appends its
 * rows and moves page forward by one.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.YuezhanAdapter;
import com.seltarel.socialgame.www.base.BaseListActivity;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部活动
 */
public class ShowAllActiveActivity extends BaseListActivity {
    public static final String ID = "id";
    /**
     * Read from the ID extra. If the extra is absent it stays null, and string concatenation
     * writes it into the URL as the text null.
     */
    private String id;
    private YuezhanAdapter adapter;
    private List<YueZhanBean> beans;

    @Override
    protected void init_(Bundle savedInstanceState) {
        titleBar.initTitle("全部活动");
        titleBar.setRedStyle();
        id = getIntent().getStringExtra(ID);
        beans = new ArrayList<>();
        adapter = new YuezhanAdapter(this, beans);
        listview.setAdapter(adapter);
        listview.autoRefresh();
    }

    @Override
    protected void listener_() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Rows are cleared and the adapter notified before reloading, so the old rows
                // disappear before page 1 returns.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, id);
            }

            @Override
            public void Down() {
                getData(page, id);
            }
        });
    }

    private void getData(int p, String id) {
        // For example, page 2 and id 7 give api/internetbar/actives?p=2&id=7.
        HTTP.get(this, "api/internetbar/actives?p=" + p + "&id=" + id, new GetCallBack_String<YueZhanBean>(this, listview, YueZhanBean.class) {
            @Override
            public void success(YueZhanBean bean, List<YueZhanBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // page advances only on success. After Up, page 1 succeeds and page becomes 2, so
                // the next Down requests p=2.
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
