/*
 * Shows the selectable games as the second step of team creation and starts the flow's
 * CreateTeamNativeBean. getData fills the beans list behind CreateTeamTwoAdapter from the static
 * Common.Tab_Beans cache. When that cache is null, it uses a GetGame request instead and caches
 * the result there. Pulling down clears the list and calls getData again. Tapping a row records
 * the selection in the adapter, and next turns that selection into a new bean carrying the game id
 * and passes it to CreateTeamThreeActivity.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.CreateTeamTwoAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.bean.native_bean.CreateTeamNativeBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.utils.GetGame;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

public class CreateTeamTwoActivity extends BaseActivity {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView listview;
    /**
     * Backing list owned by this activity and handed to the adapter, so it is filled in place and
     * followed by notifyDataSetChanged rather than replaced.
     */
    private List<GameListBean> beans;
    private CreateTeamTwoAdapter adapter;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team_two;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("选择游戏类型");

        // Only pull-down is enabled, which is why onPullUpToRefresh is left empty.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listview = refreshListView.getRefreshableView();

        beans = new ArrayList<>();
        adapter = new CreateTeamTwoAdapter(this,beans);
        listview.setAdapter(adapter);

        getData();



    }

    @Override
    protected void listener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Cleared before reloading so entries are not appended twice. Once the cache is
                // set, a refresh reloads from it without a network call.
                beans.clear();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });


        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // List positions are shifted by one against adapter indexes, so tapping position 1
                // selects the first game, index 0.
                adapter.setSelect_id(position-1);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void getData(){

        List<GameListBean> t = Common.Tab_Beans;
        if(t != null){
            beans.addAll(t);
            adapter.notifyDataSetChanged();

            // With cached data the load finishes synchronously, so the refresh indicator is ended
            // after a 200 ms delay. The null and isRefreshing checks cover the first load from
            // initView, where no refresh is running.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (refreshListView != null && refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }
            },200);

        }else{
            final LoadingDialog dialog = WindowsUtils.showLoadingDialog(this,"获取数据中");
            GetGame.get(this, new GetGame.CallBack() {
                @Override
                public void OnSuccess(List<GameListBean> t, int code, ResponseInfo<String> responseInfo) {
                    // Keeps the fetched list in static shared state so later getData calls skip
                    // the request.
                    Common.Tab_Beans = t;//暂存起来
                    beans.addAll(t);
                    adapter.notifyDataSetChanged();

                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (refreshListView != null && refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }

                @Override
                public void OnFailure(HttpException e, String error) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    if (refreshListView != null && refreshListView.isRefreshing()) {
                        refreshListView.onRefreshComplete();
                    }
                }
            });
        }

    }


    public void next(View v) {

        int selectorid = adapter.getSelect_id();
        // -1 marks that no game has been picked.
        if(selectorid == -1){
            WindowsUtils.showToast(this,"请选择游戏类型");
        }else{
           GameListBean bean =  adapter.getItem(selectorid);
            // A fresh bean starts the team data here; CreateTeamThreeActivity later adds the
            // location to it.
            CreateTeamNativeBean nativeBean = new CreateTeamNativeBean();
            nativeBean.setGame(bean.getId());
            startActivity(new Intent(CreateTeamTwoActivity.this,CreateTeamThreeActivity.class)
                    .putExtra(CreateTeamThreeActivity.CREATE_TEAM_NATIVE_BEAN,nativeBean));
            finish();
        }
    }
}
