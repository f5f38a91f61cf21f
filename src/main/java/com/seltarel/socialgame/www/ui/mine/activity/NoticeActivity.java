/*
 * Paged list of announcements from api/item/announce, shown in a PullListview through
 * NoticeAdapter. Up clears the list and reloads page 1, Down requests the current page, and each
 * success appends its items and advances page.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.os.Bundle;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.NoticeAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.Notice;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class NoticeActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullListview mListView;


    private int page = 1;
    private NoticeAdapter mNoticeAdapter;
    private ArrayList<Notice> beans;

    {
        beans = new ArrayList<>();
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_notice;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("通知公告");
        titleBar.setRedStyle();
        mListView.autoRefresh();
        // setDividerHeight takes pixels, so this is a fixed 10-pixel gap between announcements
        // that is not scaled by screen density.
        mListView.getListView().setDividerHeight(10);
        mNoticeAdapter = new NoticeAdapter(this, beans);
        mListView.setAdapter(mNoticeAdapter);
    }

    @Override
    protected void listener() {
        mListView.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // The list is emptied and page returned to 1 before the request, so the response
                // starts a fresh list.
                beans.clear();
                mNoticeAdapter.notifyDataSetChanged();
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
        HTTP.get(this, "api/item/announce?p="+p, new GetCallBack_String<Notice>(this,mListView, Notice.class) {
            @Override
            public void success(Notice bean, List<Notice> t, int code, ResponseInfo<String> responseInfo) {
               // page advances only here; for example, after two successful loads page is 3, and
               // the next Down asks for p=3.
               beans.addAll(t);
               mNoticeAdapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException exception,String msg) {

            }
        });
    }
}
