/*
 * Shows a paged list of notices of the type given by getType ("1", friend requests) from
 * api/users/notify. The list has pull-to-refresh, load-more and a swipe menu with a delete button.
 * Deleting a row or tapping agree calls static helpers on ZhanDuiNotifyFragment, and after either
 * succeeds, onRefresh reloads from page one. Tapping a row opens a friend or team detail screen
 * chosen by the row's numeric action code. The page field holds the next page to fetch: getData's
 * success handler appends results and advances it, while onRefresh clears the list and resets it
 * to 1.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.FriendeRequestAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.DataBean;
import com.seltarel.socialgame.www.bean.FriendeRequestBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.ui.circie.activity.TeamDetailsActivity;
import com.seltarel.socialgame.www.utils.DipConvertUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullToRefreshSwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

import swu.swipemenulistview.SwipeMenu;
import swu.swipemenulistview.SwipeMenuCreator;
import swu.swipemenulistview.SwipeMenuItem;

/**
 * 好友请求通知列表
 */
public class FriendeRequestFragment extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener {
    /**
     * Backing list shared with the adapter; it is mutated in place and the adapter is then
     * notified.
     */
    private List<FriendeRequestBean> beans;
    private FriendeRequestAdapter adapter;

    @ViewInject(R.id.PWLV_PullMenuListView)
    private PullToRefreshSwipeMenuListView mListView;

    /**
     * Next page number to request; it starts at 1 and rises by one per successful fetch.
     */
    private int page = 1;

    @Override
    protected int getResource() {
        return R.layout.fragment_circie_friends_request;
    }

    @Override
    protected void init(View rootView) {
        beans = new ArrayList<>();
        adapter = new FriendeRequestAdapter(getActivity(), beans);

        mListView.setAdapter(adapter);
        mListView.setDividerHeight(DipConvertUtils.DipToPx(getActivity(), 1));
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);

        // The creator gives each row exactly one menu item, at index 0, which is why the menu
        // click switch handles only case 0.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                //创建删除按钮
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity().getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0x99,
                        0x99, 0x99)));
                deleteItem.setWidth(DipConvertUtils.DipToPx(getActivity(), 90));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        // Initial load of page 1; after it succeeds, page becomes 2.
        getData(page);
    }

    @Override
    protected void initListener() {
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除
                        FriendeRequestBean bean = adapter.getItem(position);
                        LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "删除中");
                        // The notice id goes to the shared delete helper on ZhanDuiNotifyFragment.
                        // The row disappears only when onRefresh reloads the list after success.
                        ZhanDuiNotifyFragment.DelectNotify(getActivity(), bean.getId(), new PostCallBack_String(getActivity(), dialog) {
                            @Override
                            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                                WindowsUtils.showDialog(getActivity(), "删除成功", null);
                                onRefresh();        //删除完刷新一次数据
                            }

                            @Override
                            public void failure(HttpException error, String msg) {
                            }
                        });
                        break;
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The code treats position i as offset by one row above the data, so i - 1 is used
                // as the adapter index.
                FriendeRequestBean bean = adapter.getItem(i - 1);
                String action = bean.getAction();
                if (!TextUtil.isEmpty(action)) {
                    try {
                        // A non-numeric action makes parseInt throw; the catch below swallows it
                        // and the tap does nothing. For example, "320" opens the friend page with
                        // data.getUser(), "510" opens team details with data.getGroup(), and "450"
                        // or "700" match neither range and do nothing.
                        int ac = Integer.parseInt(action);

                        if (ac >= 300 && ac <= 400) {
                            DataBean data = bean.getData();
                            if (data != null)
                                startActivity(new Intent(getActivity(), FriendsDetailsActivity.class)
                                        .putExtra("uid", data.getUser()));
                        } else if (ac >= 500 && ac <= 600) {
                            DataBean data = bean.getData();
                            if (data != null) {
                                // 540 is the only code in the 500–600 range that opens a user
                                // rather than a team.
                                if (ac == 540) {
                                    startActivity(new Intent(getActivity(), FriendsDetailsActivity.class)
                                            .putExtra("uid", data.getUser()));
                                } else {
                                    startActivity(new Intent(getActivity(), TeamDetailsActivity.class)
                                            .putExtra("groupid", data.getGroup()));
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        adapter.setOnAgreeClickListener(new FriendeRequestAdapter.OnAgreeClickListener() {
            @Override
            public void onAgreeClick(FriendeRequestBean bean, int position, View v) {
                LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "提交数据中");
                // The agree button sends the reply value "1" for this notice's id through the
                // shared helper.
                ZhanDuiNotifyFragment.ReplyNotify(getActivity(), bean.getId(), "1", new PostCallBack_String(getActivity(), dialog) {
                    @Override
                    public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                        onRefresh();        //操作完成刷新一次数据
                        WindowsUtils.showDialog(getActivity(), "操作成功", null);
                    }

                    @Override
                    public void failure(HttpException error, String msg) {

                    }
                });
            }
        });
    }

    /**
     * The list is cleared before fetching, so page 1 results replace the old rows instead of being
     * appended. It also sets the stored push flag and count to false and 0.
     */
    @Override
    public void onRefresh() {
        beans.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        getData(page);
        UserDataUtils.setHaveJPush(getActivity(), false);
        UserDataUtils.setJPush_Num(getActivity(), 0);
    }

    @Override
    public void onLoadMore() {
        // Fetches the page the counter points to, which the last successful fetch has already
        // advanced past the loaded data.
        getData(page);
    }

    /** The notices listed (api/users/notify type): "1", friend requests. */
    protected String getType() {
        return "1";
    }

    private void getData(int p) {
        // The list view and the bean class go to GetCallBack_String, which hands success the
        // parsed item list t. For example, page 2 requests api/users/notify?p=2&type=1.
        HTTP.get(getActivity(), "api/users/notify?p=" + p + "&type=" + getType(), new GetCallBack_String<FriendeRequestBean>(getActivity(), mListView, FriendeRequestBean.class) {
            @Override
            public void success(FriendeRequestBean bean, List<FriendeRequestBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                // page advances only on success, so after a failed request the next load-more asks
                // for the same page again.
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }
}
