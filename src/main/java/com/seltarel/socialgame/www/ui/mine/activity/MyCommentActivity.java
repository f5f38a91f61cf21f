/*
 * Paged list of the user's own comments, fetched from api/users/mycomment into a PullListview.
 * Pull-up (Up) restarts from page 1 with an empty list, and pull-down (Down) requests the current
 * page. Each successful response appends its items and advances page.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MyCommentAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.CommonBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class MyCommentActivity extends BaseActivity {

    private MyCommentAdapter adapter;
    private List<CommonBean> beans;
    /**
     * Next page to request; it starts at 1 and is incremented only on success, so after the first
     * load it is 2 and a Down request asks for p=2.
     */
    private int page = 1;

    @ViewInject(R.id.pull_listview)
    private PullListview listview;
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_comment;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的评论");
        // beans is the same list the adapter reads, so the callbacks change it in place and call
        // notifyDataSetChanged instead of building a new adapter.
        adapter = new MyCommentAdapter(this,beans = new ArrayList<>());
        listview.setAdapter(adapter);
        listview.autoRefresh();
    }

    @Override
    protected void listener() {
        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Clearing the list and resetting page before the request keeps a refresh from
                // appending page 1 onto the old rows.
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
    }

    private void getData(int p){
        HTTP.get(this, "api/users/mycomment?p="+p, new GetCallBack_String<CommonBean>(this,listview, CommonBean.class) {
            @Override
            public void success(CommonBean bean, List<CommonBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException exception,String msg) {

            }
        });
    }
}
