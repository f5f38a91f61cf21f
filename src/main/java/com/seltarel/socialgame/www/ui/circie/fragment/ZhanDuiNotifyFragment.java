package com.seltarel.socialgame.www.ui.circie.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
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
 * 消息通知列表 (group and team notices, api/users/notify type=2). The twin of
 * FriendeRequestFragment, which also uses the two static requests below.
 */
public class ZhanDuiNotifyFragment extends BaseFragment implements PullToRefreshSwipeMenuListView.IXListViewListener {

    private List<FriendeRequestBean> beans;
    private FriendeRequestAdapter adapter;

    @ViewInject(R.id.PWLV_PullMenuListView)
    private PullToRefreshSwipeMenuListView mListView;

    /**
     * The next page to request. It starts at 1 and advances only in the success callback.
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

        // One grey "删除" item per row, so menu index 0 is always delete.
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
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
        getData(page);
    }

    @Override
    protected void initListener() {
        mListView.setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除
                        // The menu position is the adapter index as given.
                        FriendeRequestBean bean = (FriendeRequestBean) adapter.getItem(position);
                        LoadingDialog dialog = WindowsUtils.showLoadingDialog(getActivity(), "删除中");
                        DelectNotify(getActivity(), bean.getId(), new PostCallBack_String(getActivity(), dialog) {
                            @Override
                            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                                WindowsUtils.showDialog(getActivity(), "删除成功", null);
                                onRefresh();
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
                // i - 1 skips the header row placed before the data.
                FriendeRequestBean bean = (FriendeRequestBean) adapter.getItem(i - 1);
                String action = bean.getAction();
                if (!TextUtil.isEmpty(action)) {
                    try {
                        int ac = Integer.parseInt(action);

                        // Same codes as the friend requests: 300 to 400 open the user, 500 to 600
                        // the group, except 540, which opens the user.
                        if (ac >= 300 && ac <= 400) {
                            DataBean data = bean.getData();
                            if (data != null)
                                startActivity(new Intent(getActivity(), FriendsDetailsActivity.class)
                                        .putExtra("uid", data.getUser()));
                        } else if (ac >= 500 && ac <= 600) {
                            DataBean data = bean.getData();
                            if (data != null) {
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
                // "1" agrees.
                ReplyNotify(getActivity(), bean.getId(), "1", new PostCallBack_String(getActivity(), dialog) {
                    @Override
                    public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                        onRefresh();
                        WindowsUtils.showDialog(getActivity(), "操作成功", null);
                    }

                    @Override
                    public void failure(HttpException error, String msg) {

                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        beans.clear();
        page = 1;
        getData(page);
        // As in the twin, a refresh clears the stored push flag and count.
        UserDataUtils.setHaveJPush(getActivity(), false);
        UserDataUtils.setJPush_Num(getActivity(), 0);
    }

    @Override
    public void onLoadMore() {
        getData(page);
    }

    private void getData(int p) {
        HTTP.get(getActivity(), "api/users/notify?p=" + p + "&type=2", new GetCallBack_String<FriendeRequestBean>(getActivity(), mListView, FriendeRequestBean.class) {
            @Override
            public void success(FriendeRequestBean bean, List<FriendeRequestBean> t, int code, ResponseInfo<String> responseInfo) {
                beans.addAll(t);
                adapter.notifyDataSetChanged();
                page++;
            }

            @Override
            public void failure(HttpException error, String msg) {

            }
        });
    }

    /**
     * 回复通知; status "1" agrees.
     */
    public static void ReplyNotify(Context context, String id, String status, PostCallBack_String callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        params.addBodyParameter("status", status);
        HTTP.post(context, "api/users/replynotify", params, callBack);
    }

    /**
     * 删除通知
     */
    public static void DelectNotify(Context context, String id, PostCallBack_String callBack) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("id", id);
        HTTP.post(context, "api/users/delnotify", params, callBack);
    }
}
