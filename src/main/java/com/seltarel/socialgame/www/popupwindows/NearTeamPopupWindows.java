/*
 * Builds a drop-down menu window that opens under an anchor view. It spans the full screen width
 * and half the screen height, and lists rows in a ListView. A clicked row is marked through the
 * adapter's selectItem. The constructor inflates the layout and finds the list before calling init
 * and listener, since both rely on listView_01. A single OnPopupWindowsShowListener, if one is
 * set, receives true from show and false when the window is dismissed.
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

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MenuDownAdapter_01;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.WindowManager;

/**
 * 附近战队的菜单dialog
 */
public class NearTeamPopupWindows {

    private Context context;
    private PopupWindow popupWindow;
    private ListView listView_01;
    private MenuDownAdapter_01 adapter_01;

    private OnPopupWindowsShowListener onPopupWindowsShowListener;

    public NearTeamPopupWindows(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindsows_nearteam,null);
        // The context must be an Activity, because both screen-size calls cast it; any other
        // Context throws ClassCastException here.
        int Height = WindowManager.getScreenHeight((Activity) context)/2;
        popupWindow = new PopupWindow(view,WindowManager.getScreenWidth((Activity) context), Height,true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable, even one holding no bitmap, is what lets this focusable window
        // close on outside touches and the back key.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        listView_01 = (ListView) view.findViewById(R.id.listView_01);

        init(view);
        listener();
    }

    /**
     * 初始化view
     */
    private void init(View v){

        adapter_01 = new MenuDownAdapter_01(context, DeBugUtils.getList(GameListBean.class, 5));
        listView_01.setAdapter(adapter_01);
    }

    /**
     * 设置监听
     */
    private void listener(){

        listView_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter_01.selectItem(position);
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupWindowsShowListener != null){

                    onPopupWindowsShowListener.isonShow(false);
                }
            }
        });
    }

    public void show(View parent){
        popupWindow.showAsDropDown(parent);
        // The listener hears true only after showAsDropDown returns, and only if it was registered
        // before this call; registering later misses this notification.
        if (onPopupWindowsShowListener != null){

            onPopupWindowsShowListener.isonShow(true);
        }
    }

    public void setOnPopupWindowsShowListener(OnPopupWindowsShowListener onPopupWindowsShowListener){
        this.onPopupWindowsShowListener = onPopupWindowsShowListener;
    }

    public interface OnPopupWindowsShowListener{

        void isonShow(boolean isonshow);
    }
}
