/*
 * Shows the regions under the category id passed in the PID extra, fetched from api/category/game
 * behind a loading dialog. The tapped SelectorRegionBean goes back to the caller under RESULT_KEY.
 * The list loads once when the screen opens and again on each pull-down, which clears the rows
 * before the new request.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.SelectorRegionAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.SelectorRegionBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择大区
 * */
public class SelectorRegionActivity extends BaseActivity {
    /**
     * Private, so callers get the result only through getResultData.
     */
    private static final String RESULT_KEY = "result_key";
    public static final String PID="pid";
    @ViewInject(R.id.pull_listview)
    private  PullToRefreshListView refreshListView;
    private ListView listView;
    private List<SelectorRegionBean> beans;
    private SelectorRegionAdapter adapter;
    private String pid;
    private LoadingDialog dialog;
    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_selector_region;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("选择大区");
        pid=getIntent().getStringExtra(PID);

        // Only pulling from the start is enabled; loading further pages is not offered.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView=refreshListView.getRefreshableView();

        beans=new ArrayList<>();
        adapter=new SelectorRegionAdapter(this,beans);
        listView.setAdapter(adapter);

        // The dialog is passed to the request callback in getData along with the list.
        dialog=WindowsUtils.showLoadingDialog(this,"获取数据中");

        getData(pid);
    }

    @Override
    protected void listener() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent();
                // The pull-to-refresh header takes position 0
                intent.putExtra(RESULT_KEY,adapter.getItem(position-1));
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing before the request keeps a refresh from appending a second copy of the
                // regions.
                beans.clear();
                adapter.notifyDataSetChanged();
                getData(pid);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private void getData(String pid){
        // An empty pid stops here before any request, and the helper is given a message for that
        // case.
        if(EmptyUtils.isEmpty_String(this,pid,"pid为空")){ return;}

        // For pid 12 the request path is api/category/game?pid=12; pid is concatenated exactly as
        // given.
        HTTP.get(this, "api/category/game?pid=" + pid, new GetCallBack_String<SelectorRegionBean>(this, refreshListView, dialog, SelectorRegionBean.class) {
            @Override
            public void success(SelectorRegionBean bean, List<SelectorRegionBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }

    /**
     * Returns the bean only for RESULT_OK and null for other result codes; requestCode is ignored.
     */
    public static SelectorRegionBean getResultData(int requestCode, int resultCode, Intent data){
        SelectorRegionBean bean=null;
        switch (resultCode) {
            case RESULT_OK:
                bean=(SelectorRegionBean) data.getSerializableExtra(RESULT_KEY);
                break;
        }
        return bean;
    }
}
