/*
 * Lists the signed-in user's teams page by page from api/users/myteams, with the query chosen by
 * the FROM extra. When the first page has no teams it shows an empty-state layout instead.
 * Pull-down clears the list and resets the page counter, pull-up requests the current counter, and
 * each non-empty response is appended and advances the counter. getResultData reads a
 * SelectorZhanDuiBean returned under RESULT_KEY.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.SelectorZhanDuiAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.SelectorZhanDuiBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.mine.activity.CreateZhanDuiActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyZhanDuiActivity;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class SelectZhanDuiActivity extends BaseActivity {
    public static final String FROM="from";
    public static final String RESULT_KEY="result_key";
    @ViewInject(R.id.pull_listview)
    private PullListview mPulllistview;
    @ViewInject(R.id.layout_not_have)
    private LinearLayout mNotHave;
    private SelectorZhanDuiAdapter adapter;
    private List<SelectorZhanDuiBean> beans;
    private String from;
    private String url;

    /**
     * hava_zhandui records whether the last response had any rows. pager is the next page to
     * request and starts at 1.
     */
    private boolean hava_zhandui=true;
    private boolean is_show_checkbox=true;
    private int pager=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The login requirement and its no-login callback are registered before super.onCreate
        // runs; the callback only sets the title and red style.
        setIsNeedLogin(true, new OnNoLoginListener() {
            @Override
            public void onNoLogin() {
                initTitle();
            }
        });
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_selector_zhandui;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        from=getIntent().getStringExtra(FROM);
        beans=new ArrayList<>();

        // From MyZhanDuiActivity the list asks for type=0 and hides checkboxes. From this class's
        // own name it asks for teams where the user is captain and adds a create-team action to
        // the title bar. Any other or missing value asks for type=1.
        if(!TextUtils.isEmpty(from)&&from.equals(MyZhanDuiActivity.class.getSimpleName())){
            is_show_checkbox=false;
            url="api/users/myteams?type=0&p=";
        } else if(!TextUtils.isEmpty(from)&&from.equals(SelectZhanDuiActivity.class.getSimpleName())){
            url="api/users/myteams?type=1&iscaptain=1&p=";
            titleBar.setAction("创建战队", R.drawable.selector_btn_red, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(SelectZhanDuiActivity.this, CreateZhanDuiActivity.class));
                }
            });
            titleBar.setActionTextColor(ContextCompat.getColor(this,R.color.white));
        } else{
            url = "api/users/myteams?type=1&p=";
        }
        // url must be set above before this refresh starts, because getData appends only the page
        // number to it.
        mPulllistview.autoRefresh();
    }

    private void initTitle() {
        titleBar.initTitle("战队选择");
        titleBar.setRedStyle();
    }

    /**
     * Builds the adapter on the first non-empty response and afterwards only refreshes it. It then
     * advances pager so the next pull-up asks for the following page.
     */
    private void initHaveUI(){
        if(adapter==null){
            adapter = new SelectorZhanDuiAdapter(this, beans,is_show_checkbox);
            mPulllistview.setAdapter(adapter);
        }else{
            adapter.notifyDataSetChanged();
        }
        pager++;
    }
    private void initNotHaveUI(){}

    @Override
    protected void listener() {
        mPulllistview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                beans.clear();
                if(adapter!=null) adapter.notifyDataSetChanged();
                // Resets to page 1 so initData treats the response as the first page and may
                // switch to the empty-state layout.
                pager=1;
                getData(pager);
            }

            @Override
            public void Down() {
                getData(pager);
            }
        });
    }

    public void create(View v){
        startActivity(new Intent(this, CreateZhanDuiActivity.class));
    }

    private void getData(int p){
        // For example, with url api/users/myteams?type=1&p= and p=2 the request path is
        // api/users/myteams?type=1&p=2.
        HTTP.get(this, url + p, new GetCallBack_String<SelectorZhanDuiBean>(this, mPulllistview, SelectorZhanDuiBean.class) {

            @Override
            public void success(SelectorZhanDuiBean bean, List<SelectorZhanDuiBean> t, int code, ResponseInfo<String> responseInfo) {
                initData(t);
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    private void initData(List<SelectorZhanDuiBean> t) {
        // A null or empty list counts as no teams. pager is not advanced in that case, so a later
        // pull-up requests the same page again.
        if (t == null || t.size() == 0) {
            hava_zhandui = false;
        } else {
            beans.addAll(t);
            hava_zhandui = true;
        }

        if (hava_zhandui) {
            // Visibility is switched only on page 1. An empty first page hides the list and shows
            // mNotHave, while an empty later page leaves the loaded rows visible.
            if(pager==1){
                mPulllistview.setVisibility(View.VISIBLE);
                mNotHave.setVisibility(View.GONE);
            }
            initHaveUI();
        } else {
            if(pager==1){
                mPulllistview.setVisibility(View.GONE);
                mNotHave.setVisibility(View.VISIBLE);
            }
            initNotHaveUI();
        }
    }

    /**
     * Returns the bean only for RESULT_OK and null for any other result code; requestCode is not
     * used.
     */
    public static SelectorZhanDuiBean getResultData(int requestCode, int resultCode, Intent data){
        SelectorZhanDuiBean bean=null;
        switch (resultCode) {
            case RESULT_OK:
                bean=(SelectorZhanDuiBean) data.getSerializableExtra(RESULT_KEY);
                break;
        }
        return bean;
    }
}
