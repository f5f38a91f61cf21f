/*
 * Shows a paged list of event venues for one match, with pull-down to reload and pull-up to load
 * more. The match_id from the intent goes both to the adapter and into every request. getData
 * appends each returned page to the shared beans list. It advances the page counter only when a
 * page comes back with data.
 */
package com.seltarel.socialgame.www.ui.active.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.EventAddressAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.EventAddressBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import java.util.ArrayList;
import java.util.List;

public class EventAddressActivity extends BaseActivity {

    private LoadingDialog dialog;
    private EventAddressAdapter adapter;
    private List<EventAddressBean> beans;
    private String match_id;
    public static final String MATCCH_ID = "match_id";
    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    private ListView listview;
    /**
     * Next page to request; starts at 1 and is raised only in the success callback.
     */
    private int page = 1;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_active_evevtaddress;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("比赛地点");

        match_id = getIntent().getStringExtra(MATCCH_ID);
        // BOTH enables pull-down reload and pull-up paging on the same list.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        listview = refreshListView.getRefreshableView();
        beans = new ArrayList<>();
        adapter = new EventAddressAdapter(this, beans, match_id);
        listview.setAdapter(adapter);

        // The same dialog field is handed to every later getData call, not only to this first
        // load.
        dialog = WindowsUtils.showLoadingDialog(this, "加载数据中");
        getData(match_id, page);
    }

    @Override
    protected void listener() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The list is emptied and the counter reset before the request, so the view is
                // blank until page 1 arrives.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(match_id, page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The counter already points past the last loaded page: after page 1 succeeds it
                // is 2, so this requests page 2.
                getData(match_id, page);
            }
        });
    }

    /**
     * The parameter shadows the field, which is why the increment below names
     * EventAddressActivity.this.page explicitly.
     */
    private void getData(String match_id, int page) {
        // match_id and page are joined into the query string as they are.
        HTTP.get(this, "api/match/getaddress?match_id=" + match_id + "&p=" + page,
                new GetCallBack_String<EventAddressBean>(this, refreshListView, dialog, EventAddressBean.class) {
                    @Override
                    public void success(EventAddressBean bean, List<EventAddressBean> t, int code, ResponseInfo<String> responseInfo) {
                        // A null page list leaves the counter unchanged, so the next pull-up asks
                        // for the same page again.
                        if (t != null) {
                            beans.addAll(t);
                            adapter.notifyDataSetChanged();
                            EventAddressActivity.this.page++;
                        }
                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });

    }
}
