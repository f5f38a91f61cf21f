/*
 * Paged list of the user's teams, loaded from api/users/myteams with type=1. Pull-up resets to
 * page 1, pull-down asks for the current page, and initData uses the first page to decide whether
 * to show the list or the empty-state text. The list also refreshes on each broadcast with action
 * action_mine_My_zhan_dui, through a ReceiverHelper created in initView and unregistered in
 * onDestroy. Tapping a row opens team details, the add row opens SelectZhanDuiActivity, and the
 * title action opens CreateZhanDuiActivity.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MyZhanDuiAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.MyZhanDuiBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.active.activity.SelectZhanDuiActivity;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class MyZhanDuiActivity extends BaseActivity implements View.OnClickListener{

    @ViewInject(R.id.pull_listview)
    private PullListview mPulllistview;

    private MyZhanDuiAdapter adapter;
    private List<MyZhanDuiBean> beans;
    private int page = 1;
    @ViewInject(R.id.tv_text)
    private TextView mText;//没有战队时显示
    @ViewInject(R.id.layout_add_zhandui)
    private RelativeLayout mAddZhanDui;
    private ReceiverHelper receiverHelper;
    /**
     * Starts true and is only reassigned when page 1 comes back, so later pages reuse the verdict
     * from the first page.
     */
    private boolean isHavaZhanDui = true;//是否有战队
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_my_zhandui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的战队");
        titleBar.setAction( "创建战队", R.drawable.selector_btn_red, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MyZhanDuiActivity.this,CreateZhanDuiActivity.class));
            }
        });
        titleBar.setRedStyle();
        titleBar.setActionTextColor(ContextCompat.getColor(this, R.color.white));
        adapter = new MyZhanDuiAdapter(this,beans = new ArrayList<>());
        mPulllistview.setAdapter(adapter);
        mPulllistview.autoRefresh();
        // Each broadcast with this action calls autoRefresh on the list for as long as the
        // receiver stays registered.
        receiverHelper = new ReceiverHelper(this, "action_mine_My_zhan_dui", new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPulllistview.autoRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered before super.onDestroy; this relies on initView having
        // created receiverHelper.
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }

    @Override
    protected void listener() {
        mAddZhanDui.setOnClickListener(this);
        mPulllistview.setOnRefreshListener(new PullListview.onRefreshListener() {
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
        mPulllistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The raw click position is passed to adapter.getItem, and the bean's id is sent
                // to ZhanDuiDetailsActivity as the "id" extra.
                MyZhanDuiBean bean = adapter.getItem(i);
                startActivity(new Intent(MyZhanDuiActivity.this,ZhanDuiDetailsActivity.class).putExtra("id",bean.getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_add_zhandui:
                // The simple class name "MyZhanDuiActivity" is sent as the "from" extra to
                // SelectZhanDuiActivity.
                startActivity(new Intent(this,SelectZhanDuiActivity.class).putExtra("from",MyZhanDuiActivity.class.getSimpleName()));
                break;
        }
    }

    private void getData(int p){
        HTTP.get(this, "api/users/myteams?type=1&p=" + p, new GetCallBack_String<MyZhanDuiBean>(this, mPulllistview, MyZhanDuiBean.class) {
            @Override
            public void success(MyZhanDuiBean bean, List<MyZhanDuiBean> t, int code, ResponseInfo<String> responseInfo) {
                initData(t);
            }

            @Override
            public void failure(HttpException exception,String msg) {

            }
        });

    }

    private void initData(List<MyZhanDuiBean> t){
        // Example: if page 1 returns null or zero items, the flag becomes false, the list is
        // hidden, mText is shown and page stays 1. If page 1 returns 3 items, the flag becomes
        // true, the items are appended and page moves to 2.
        if (page == 1) {
            if (t==null||t.size()==0){
                isHavaZhanDui = false;
            }else {
                isHavaZhanDui = true;
            }
        }
        // When the flag is false nothing is appended and page is not advanced, so the next Down
        // asks for the same page again.
        if (isHavaZhanDui) {
            mPulllistview.setVisibility(View.VISIBLE);
            mText.setVisibility(View.GONE);
            beans.addAll(t);
            adapter.notifyDataSetChanged();
            page++;
        }else {
            mPulllistview.setVisibility(View.GONE);
            mText.setVisibility(View.VISIBLE);
        }
    }
}
