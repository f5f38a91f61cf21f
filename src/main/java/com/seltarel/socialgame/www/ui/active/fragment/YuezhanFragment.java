package com.seltarel.socialgame.www.ui.active.fragment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.YuezhanAdapter;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.ReceiverHelper;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.ListFragment;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 约战列表, page 0 of ActiveFragment. It loads on its own (ActiveFragment only loads the event
 * page) and reloads when a new challenge is published (Common.ACTION_YUE_ZHAN_LIST). Rows open
 * YueZhanDetailsActivity through YuezhanAdapter.
 */
public class YuezhanFragment extends ListFragment {

    /**
     * The next page to request, starting at 1.
     */
    private int page = 1;

    private List<YueZhanBean> beans = new ArrayList<>();
    private YuezhanAdapter adapter;

    private ReceiverHelper receiverHelper;

    @Override
    public void Init(View rootView) {

        mPullListview.autoRefresh();

        adapter = new YuezhanAdapter(getActivity(), beans);
        mPullListview.setAdapter(adapter);

        receiverHelper = new ReceiverHelper(getActivity(), Common.ACTION_YUE_ZHAN_LIST, new ReceiverHelper.CallBack() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mPullListview.autoRefresh();
            }
        });

    }

    @Override
    public void InitListener() {

        mPullListview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                onRefresh(null);
            }

            @Override
            public void Down() {
                getData(page, null);
            }
        });

    }

    @Override
    public void onDestroy() {
        receiverHelper.unregisterReceiver();
        super.onDestroy();
    }

    private void getData(int p, LoadingDialog dialog) {

        HTTP.get(getActivity(), "api/play/lists?p=" + p + "&lng=" + Common.lng + "&lat=" + Common.lat,
                new GetCallBack_String<YueZhanBean>(getActivity(), mPullListview, dialog, YueZhanBean.class) {
                    @Override
                    public void success(YueZhanBean bean, List<YueZhanBean> t, int code, ResponseInfo<String> responseInfo) {

                        beans.addAll(t);
                        adapter.notifyDataSetChanged();

                        // Advances only on success, so a failed load requests the same page again.
                        page++;

                    }

                    @Override
                    public void failure(HttpException e, String s) {

                    }
                });

    }

    /**
     * Rows are cleared before the request, so the list stays empty until page 1 arrives.
     */
    private void onRefresh(LoadingDialog dialog) {
        beans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData(page, dialog);
    }

    /**
     * 降序排序. As in EventListFragment, the order is not sent to the server: the list restarts
     * from page 1 behind a loading dialog.
     */
    public void Sort_Desc() {
        onRefresh(WindowsUtils.showLoadingDialog(getActivity(), "排序中"));
    }

    /**
     * 升序排序
     */
    public void Sort_Asc() {
        onRefresh(WindowsUtils.showLoadingDialog(getActivity(), "排序中"));
    }

}
