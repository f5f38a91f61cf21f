/*
 * Lists the events of one game page by page, with pull-to-refresh and load-more. game_id should be
 * set before the first request, since every request URL is built from it and the page counter.
 * onRefresh empties the list and restarts from page 1. The success callback appends the page and
 * advances the counter. The sort methods store a mode and then refresh with a loading dialog.
 */
package com.seltarel.socialgame.www.ui.active.fragment;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.adapter.EventAdapter;
import com.seltarel.socialgame.www.bean.EventBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.ListFragment;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

public class EventListFragment extends ListFragment {

    private String game_id;
    /**
     * Next page to request. It begins at 1 and grows by one after each successful load.
     */
    private int page = 1;

    private List<EventBean> beans = new ArrayList<>();
    private EventAdapter adapter;

    @Override
    public void Init(View rootView) {

        mPullListview.autoRefresh();

        adapter = new EventAdapter(getActivity(), beans);
        mPullListview.setAdapter(adapter);

    }

    @Override
    public void InitListener() {

        mPullListview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Pulling to refresh reloads from the start, without a dialog.
                onRefresh(null);
            }

            @Override
            public void Down() {
                // Loading more asks for the current page. For example, after one successful load
                // page is 2, so this request uses p=2.
                getData(game_id, page, SORT_MODEL, null);
            }
        });

    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    private void getData(String game_id, int p, int sort_model, LoadingDialog dialog) {

        if (sort_model == SORT_DESC) {
        } else if (sort_model == SORT_ASC) {
        }

        HTTP.get(getActivity(), "api/match?game_id=" + game_id + "&p=" + p, new GetCallBack_String<EventBean>(getActivity(), mPullListview, dialog, EventBean.class) {
            @Override
            public void success(EventBean bean, List<EventBean> t, int code, ResponseInfo<String> responseInfo) {

                beans.addAll(t);
                adapter.notifyDataSetChanged();

                // The counter moves only on success, so a failed request is retried with the same
                // page.
                page++;

            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });

    }

    private void onRefresh(LoadingDialog dialog) {
        // Clearing before the request keeps old rows from mixing with the reloaded first page.
        beans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData(game_id, page, SORT_MODEL, dialog);
    }

    private int SORT_DESC = 1;
    private int SORT_ASC = 2;
    private int SORT_MODEL = SORT_DESC;

    /**
     * 降序排序
     */
    public void Sort_Desc() {
        // The mode is stored before the refresh, so the reload passes the new value to getData.
        SORT_MODEL = SORT_DESC;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "排序中");
        onRefresh(dialog);
    }

    /**
     * 升序排序
     */
    public void Sort_Asc() {
        SORT_MODEL = SORT_ASC;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "排序中");
        onRefresh(dialog);
    }

}
