/*
 * Shows teams or participants as a four-column grid of icon-and-text items, with the title and tap
 * target chosen by the MODEL extra. Rows parsed from JSON are shown only when FROM equals
 * EventDetalsActivity's simple name and the JSON extra is non-empty. In that case pulling is
 * disabled, the header shows the row count and taps open a detail screen. In every other case the
 * grid keeps the adapter built from DeBugUtils.getList and no tap listener is set.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.IconTextAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.IconTextBean;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ZhanDuiDetailsActivity;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.DipConvertUtils;
import com.seltarel.socialgame.www.utils.JsonUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

/**
 * 报名战队、参与人员列表
 * */
public class TeamFriendsActivtity extends BaseActivity {
    public static final String FROM="from";
    public static final String JSON="json";
    public final static String MODEL="model";
    /**
     * These are compared with the MODEL extra. A missing extra means FRIENDS.
     */
    public static int ZHANDUI=1;
    public static int FRIENDS=0;

    @ViewInject(R.id.tv_header)
    private TextView mTitle;
    @ViewInject( R.id.pull_refresh_grid)
    private PullToRefreshGridView mPullRefreshGridView;
    private GridView mGridView;
    private IconTextAdapter adapter;
    private String from;
    private String json;
    private int model =0;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_teamfriends;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        from=getIntent().getStringExtra(FROM);
        json=getIntent().getStringExtra(JSON);
        // A missing extra gives FRIENDS. A value that is neither 0 nor 1 leaves the title unset.
        model=getIntent().getIntExtra(MODEL,FRIENDS);
        if(model== ZHANDUI){
            titleBar.initTitle("战队");
        }else if(model== FRIENDS){
            titleBar.initTitle("参与人员");
        }
        titleBar.setRedStyle();
        mGridView=mPullRefreshGridView.getRefreshableView();
        // Item spacing of 10 dp is converted to pixels for the current screen density.
        mGridView.setNumColumns(4);
        mGridView.setHorizontalSpacing(DipConvertUtils.DipToPx(this, 10));
        mGridView.setVerticalSpacing(DipConvertUtils.DipToPx(this, 10));

        // This adapter stays in place unless the FROM and JSON condition below holds.
        adapter=new IconTextAdapter(this,DeBugUtils.getList(IconTextBean.class,20));
        mGridView.setAdapter(adapter);

        if(EventDetalsActivity.class.getSimpleName().equals(from)&&!TextUtils.isEmpty(json)){
            // All rows come from the JSON, so pulling is turned off.
            mPullRefreshGridView.setMode(PullToRefreshBase.Mode.DISABLED);

            adapter=new IconTextAdapter(this, JsonUtils.getBeans(json, IconTextBean.class));
            mGridView.setAdapter(adapter);
            if(model== ZHANDUI){
                titleBar.initTitle("战队");
                // The header shows the parsed count; for example, a JSON array of 3 teams gives
                // 报名战队(3).
                mTitle.setText("报名战队("+adapter.getCount()+")");
            }else if(model== FRIENDS){
                titleBar.initTitle("参与人员");
                mTitle.setText("参与人员("+adapter.getCount()+")");
            }

            mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps go through adapter.getItem and are ignored when it returns null. A team
                    // opens ZhanDuiDetailsActivity with extra id and a participant opens
                    // FriendsDetailsActivity with extra uid, both taken from bean.getId().
                    IconTextBean bean = adapter.getItem(position);
                    if(bean!=null){
                        if(model== ZHANDUI){
                            startActivity(new Intent(TeamFriendsActivtity.this, ZhanDuiDetailsActivity.class).putExtra("id",bean.getId()));
                        }else if(model== FRIENDS){
                            startActivity(new Intent(TeamFriendsActivtity.this, FriendsDetailsActivity.class).putExtra("uid",bean.getId()));
                        }
                    }
                }
            });

        }
    }

    @Override
    protected void listener() {
        // Neither pull direction loads data: each shows a short toast and ends the refresh at
        // once.
        mPullRefreshGridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                WindowsUtils.showToast(TeamFriendsActivtity.this,"down");
                mPullRefreshGridView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                WindowsUtils.showToast(TeamFriendsActivtity.this,"up");
                mPullRefreshGridView.onRefreshComplete();
            }
        });
    }
}
