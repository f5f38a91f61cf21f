/*
 * Shows the user's friend list in a pull-to-refresh list that can be filtered by game and by sex
 * through one shared popup. The two filters live in games_id and sex. Picking an entry in either
 * popup updates its field and calls listview.autoRefresh. The refresh listener's Up path clears
 * the list, resets page to 1 and calls getData, while Down asks for the next page with the same
 * filters. Each successful page is appended to beans, advances page, and is copied into local
 * friend storage as UserBean records; tapping a row opens FriendsDetailsActivity with that
 * friend's id.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.FriendsAdapter;
import com.seltarel.socialgame.www.adapter.MenuDownAdapter_01;
import com.seltarel.socialgame.www.adapter.MenuDownAdapter_02;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.FriendsBean;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.bean.MenuDownBean_02;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.utils.GetFriendsList;
import com.seltarel.socialgame.www.http.utils.GetGame;
import com.seltarel.socialgame.www.popupwindows.NearFriendsPopupWin;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.FriendsDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;
import com.seltarel.socialgame.www.view.PullListview;

import java.util.ArrayList;
import java.util.List;

/**
 *@desc 我的好友(联系人)
 */

public class MyFriendsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Next page number to request. It starts at 1, is reset to 1 by the refresh listener's Up
     * path, and goes up by one after each successful response, so after two loads it is 3.
     */
    private int page = 1;
    //筛选条件
    private NearFriendsPopupWin popupWin;
    /**
     * Adapter for the game popup. showLeftWin reassigns it each time it gets game data, so it is
     * null until the game popup has been opened with data.
     */
    private MenuDownAdapter_01 adapter_01;
    private MenuDownAdapter_02 adapter_02;
    private List<GameListBean> tabBeans;
    /**
     * Last picked row in the game popup and in the sex popup. Both are reapplied with selectItem
     * when a popup is rebuilt, so the previous choice stays highlighted.
     */
    private int selector_id_left;
    private int selector_id_right;
    /**
     * Current filters passed to every getData call. games_id starts as the id of the first entry
     * in Common.Tab_Beans and stays empty if there are none; sex is "" for all, or "2" or "1" from
     * the sex popup.
     */
    private String games_id = "";
    private String sex = "";


    @ViewInject(R.id.iv_logo)
    private ImageView mLogo;
    @ViewInject(R.id.pull_listview)
    private PullListview listview;
    @ViewInject(R.id.tab_01)
    private RelativeLayout tab_01;
    @ViewInject(R.id.tab_02)
    private RelativeLayout tab_02;
    /**
     * Overlay view that showPopup makes visible while a popup is showing and hides when it closes.
     */
    @ViewInject(R.id.When)
    private View When;


    private List<FriendsBean> beans;
    private FriendsAdapter adapter;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_nearfriends;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的好友");

        listview.autoRefresh();

        popupWin = new NearFriendsPopupWin(this);

        beans = new ArrayList<>();
        adapter = new FriendsAdapter(this, beans);
        listview.setAdapter(adapter);

        // The game list comes from the shared Common.Tab_Beans, and its first entry sets the
        // initial games_id and logo. When the list is null or empty, only a toast is shown and
        // games_id keeps its empty default.
        tabBeans = Common.Tab_Beans;
        if (tabBeans != null && tabBeans.size() > 0) {
            games_id = tabBeans.get(0).getId();
            BitmapUtil.getInstance(this).displayImage(mLogo, tabBeans.get(0).getCover_link());
        } else {
            WindowsUtils.showToast(this, "未获取到任何数据");
        }
    }

    @Override
    protected void listener() {
        tab_01.setOnClickListener(this);
        tab_02.setOnClickListener(this);

        listview.setOnRefreshListener(new PullListview.onRefreshListener() {
            @Override
            public void Up() {
                // Full reload: the shown rows are cleared first so that the new page 1 replaces
                // them instead of being appended after the old results.
                beans.clear();
                adapter.notifyDataSetChanged();
                page = 1;
                getData(page, games_id, sex);
            }

            @Override
            public void Down() {
                // Loads the next page. page was already advanced by the previous success, so the
                // same page is not requested twice.
                getData(page, games_id, sex);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's friend id is sent to FriendsDetailsActivity under the extra key "uid".
                FriendsBean bean = adapter.getItem(position);
                startActivity(new Intent(MyFriendsActivity.this, FriendsDetailsActivity.class).putExtra("uid", bean.getId()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_01://游戏 筛选
                showLeftWin(v);
                break;
            case R.id.tab_02://性别 筛选
                showRightWin(v);
                break;
        }
    }

    private void showLeftWin(View v) {
        // One popup serves both filters, so its listener is replaced every time it opens, and
        // whichever filter opened it last decides what a row click does.
        popupWin.setOnPopupWindowsShowListener(new NearFriendsPopupWin.OnPopupWindowsShowListener() {
            @Override
            public void isonShow(boolean isShow) {
                showPopup(isShow);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Remembers and highlights the row and closes the popup. It then switches the logo
                // and games_id to the chosen game and reloads the list through autoRefresh.
                selector_id_left = position;
                adapter_01.selectItem(selector_id_left);
                popupWin.dismiss();
                if (adapter_01 != null) {
                    GameListBean select_bean = adapter_01.getItem(position);
                    if (select_bean != null) {
                        BitmapUtil.getInstance(MyFriendsActivity.this).displayImage(mLogo, select_bean.getCover_link());
                        games_id = select_bean.getId();
                        listview.autoRefresh();
                    }
                }
            }
        });
        popupWin.show(v);//显示
        // A cached game list, even an empty one, is used directly. Only when Common.Tab_Beans is
        // null is the list fetched with GetGame; if that fetch fails, the popup is left without an
        // adapter.
        if (tabBeans != null) {
            popupWin.setAdapter(adapter_01 = new MenuDownAdapter_01(this, tabBeans));
            adapter_01.selectItem(selector_id_left);
        } else {
            GetGame.get(MyFriendsActivity.this, new GetGame.CallBack() {
                @Override
                public void OnSuccess(List<GameListBean> t, int code, ResponseInfo<String> responseInfo) {
                    popupWin.setAdapter(adapter_01 = new MenuDownAdapter_01(MyFriendsActivity.this, t));
                    adapter_01.selectItem(selector_id_left);
                }

                @Override
                public void OnFailure(HttpException e, String s) {
                }
            });
        }
    }

    private void showRightWin(View v) {
        popupWin.setOnPopupWindowsShowListener(new NearFriendsPopupWin.OnPopupWindowsShowListener() {
            @Override
            public void isonShow(boolean isShow) {
                showPopup(isShow);
            }

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same flow as the game filter: store the row, highlight it and dismiss the popup,
                // then set sex from the chosen entry's id and reload.
                selector_id_right = position;
                adapter_02.selectItem(selector_id_right);
                popupWin.dismiss();

                MenuDownBean_02 bean_02 = adapter_02.getItem(position);
                if (bean_02 != null) {
                    sex = bean_02.getId();
                    listview.autoRefresh();
                }
            }
        });
        popupWin.show(v);//显示


        // The sex options are rebuilt on every open, with titles and ids paired by index: "全部"
        // maps to an empty id (no sex filter), "男" to "2" and "女" to "1".
        String[] title = {"全部", "男", "女"};
        String[] id = {"", "2", "1"};

        List<MenuDownBean_02> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            MenuDownBean_02 bean_02 = new MenuDownBean_02();
            bean_02.setTitle(title[i]);
            bean_02.setId(id[i]);
            list.add(bean_02);
        }
        popupWin.setAdapter(adapter_02 = new MenuDownAdapter_02(this, list));
        adapter_02.selectItem(selector_id_right);
    }

    /**
     * isShow comes from the popup's show listener. True shows the overlay, and false removes it
     * from layout with GONE.
     */
    private void showPopup(boolean isShow) {
        if (isShow) {
            When.setVisibility(View.VISIBLE);
        } else {
            When.setVisibility(View.GONE);
        }
    }

    /**
     * GetFriendsList.get takes sex before games, the reverse of this method's parameter order. On
     * success the callback appends the rows, refreshes the adapter and increments page.
     */
    private void getData(int pageNo, final String games, final String sex) {
        GetFriendsList.get(this, pageNo, sex, games,
                new GetCallBack_String<FriendsBean>(this, listview, FriendsBean.class) {
                    @Override
                    public void success(FriendsBean bean, List<FriendsBean> t, int code, ResponseInfo<String> responseInfo) {
                        beans.addAll(t);
                        adapter.notifyDataSetChanged();
                        page++;

                        //保存到本地
                        for (FriendsBean t2 : t) {
                            // Each friend on the page is also stored locally as a UserBean holding
                            // only the id, nickname and avatar link.
                            UserBean b = new UserBean();
                            b.setId(t2.getId());
                            b.setNickname(t2.getNickname());
                            b.setHead_link(t2.getHead_link());
                            FriendsDataUtils.save(MyFriendsActivity.this, b);
                        }
                    }

                    @Override
                    public void failure(HttpException e, String s) {
                    }
                });
    }
}
