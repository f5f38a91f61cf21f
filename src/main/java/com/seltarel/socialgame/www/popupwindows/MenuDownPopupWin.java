/*
 * Builds a full-width, half-height drop-down list for one tab of ActiveTitleBar_Two, chosen by
 * index. For index 1, the two state rows are built right away in the constructor. For index 0, the
 * game list is attached on the first show, taken from the shared Common.Tab_Beans cache or from
 * GetGame, which then fills that cache. On a tap, whichever adapter exists is given the position
 * and the window closes. OnPopupWindowsShowListener hears only the open and closed state, never
 * which row was picked.
 */
package com.seltarel.socialgame.www.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MenuDownAdapter_01;
import com.seltarel.socialgame.www.adapter.MenuDownAdapter_02;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.bean.MenuDownBean_02;
import com.seltarel.socialgame.www.http.utils.GetGame;
import com.seltarel.socialgame.www.utils.WindowManager;
import com.seltarel.socialgame.www.view.ActiveTitleBar_Two;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉菜单 of ActiveTitleBar_Two. Tab 0 lists the games (logos), tab 1 the states: 报名中/已结束 for
 * events, 进行中/已结束 for challenges. A tap highlights the row and closes the menu.
 */
public class MenuDownPopupWin {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView_01;
    private MenuDownAdapter_01 adapter_01;
    private MenuDownAdapter_02 adapter_02;

    /**
     * Which tab the menu serves: 0 for games, 1 for states.
     */
    private int index;

    private OnPopupWindowsShowListener onPopupWindowsShowListener;

    /**
     * Full screen width and half its height, like NearTeamPopupWindows. The context must be an
     * Activity.
     */
    public MenuDownPopupWin(Context context, int model, int index) {
        this.context = context;
        this.index = index;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindsows_nearteam, null);
        int Height = WindowManager.getScreenHeight((Activity) context) / 2;
        popupWindow = new PopupWindow(view, WindowManager.getScreenWidth((Activity) context), Height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        listView_01 = (ListView) view.findViewById(R.id.listView_01);

        // Row ids are the position as a string. For MODEL_EVENT the list is 报名中 with id "0" and
        // 已结束 with id "1"; any other model gets 进行中 in place of 报名中.
        if (index == 1) {
            String[] title = model == ActiveTitleBar_Two.MODEL_EVENT ? new String[]{"报名中", "已结束"}
                    : new String[]{"进行中", "已结束"};
            List<MenuDownBean_02> list = new ArrayList<>();
            for (int i = 0; i < title.length; i++) {
                MenuDownBean_02 bean_02 = new MenuDownBean_02();
                bean_02.setTitle(title[i]);
                bean_02.setId(String.valueOf(i));
                list.add(bean_02);
            }
            adapter_02 = new MenuDownAdapter_02(context, list);
            listView_01.setAdapter(adapter_02);
        }

        listener();
    }

    private void listener() {
        listView_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // At most one of the two adapters exists for a given tab, so only that one is
                // given the tapped position.
                if (adapter_01 != null) {
                    adapter_01.selectItem(position);
                }
                if (adapter_02 != null) {
                    adapter_02.selectItem(position);
                }
                // Dismissing fires the dismiss listener below, which reports isonShow(false).
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupWindowsShowListener != null) {
                    onPopupWindowsShowListener.isonShow(false);
                }
            }
        });
    }

    /**
     * The game list is filled on the first show, from Common.Tab_Beans or from the server.
     */
    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
        if (onPopupWindowsShowListener != null) {
            onPopupWindowsShowListener.isonShow(true);
        }
        // adapter_01 stays null until a list arrives, so the cache or the request is used only
        // once per window. A failed request leaves it null, and the next show tries again.
        if (index == 0 && adapter_01 == null) {
            if (Common.Tab_Beans != null) {
                listView_01.setAdapter(adapter_01 = new MenuDownAdapter_01(context, Common.Tab_Beans));
            } else {
                GetGame.get(context, new GetGame.CallBack() {
                    @Override
                    public void OnSuccess(List<GameListBean> beans, int statusCode, ResponseInfo<String> json) {
                        // Caching the response lets later menus build the game tab without a
                        // request. The adapter is set even if the window was closed before the
                        // response came.
                        Common.Tab_Beans = beans;
                        listView_01.setAdapter(adapter_01 = new MenuDownAdapter_01(context, beans));
                    }

                    @Override
                    public void OnFailure(HttpException exception, String reason) {
                    }
                });
            }
        }
    }

    public void setOnPopupWindowsShowListener(OnPopupWindowsShowListener onPopupWindowsShowListener) {
        this.onPopupWindowsShowListener = onPopupWindowsShowListener;
    }

    /**
     * isonShow(true) follows showAsDropDown in show(); isonShow(false) comes from every dismissal,
     * including the one after a tap.
     */
    public interface OnPopupWindowsShowListener {

        void isonShow(boolean isShow);
    }
}
