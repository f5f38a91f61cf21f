/*
 * Shows a caller-supplied ListAdapter in a full-width, half-height drop-down PopupWindow. It
 * forwards both row taps and the open or closed state to one OnPopupWindowsShowListener. Unlike
 * MenuDownPopupWin, it holds no data of its own and does not close on a tap; the caller decides
 * when to call dismiss().
 */
package com.seltarel.socialgame.www.popupwindows;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.utils.WindowManager;

/**
 * 附近好友的筛选菜单. The list's adapter comes from the caller, and item clicks go to the listener.
 */
public class NearFriendsPopupWin {

    private PopupWindow popupWindow;
    private ListView listView_01;

    private OnPopupWindowsShowListener onPopupWindowsShowListener;

    /**
     * Full screen width and half its height, like NearTeamPopupWindows. The context must be an
     * Activity.
     */
    public NearFriendsPopupWin(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindsows_nearteam, null);
        int Height = WindowManager.getScreenHeight((Activity) context) / 2;
        popupWindow = new PopupWindow(view, WindowManager.getScreenWidth((Activity) context), Height, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        listView_01 = (ListView) view.findViewById(R.id.listView_01);

        listener();
    }

    private void listener() {
        listView_01.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onPopupWindowsShowListener != null) {
                    // The window stays open after a tap; closing it is left to the listener or the
                    // caller.
                    onPopupWindowsShowListener.onItemClick(parent, view, position, id);
                }
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onPopupWindowsShowListener != null) {
                    // Fires on every dismissal, whether from an outside tap, the back key or
                    // dismiss().
                    onPopupWindowsShowListener.isonShow(false);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        // Can be called before or after show; the list shows whichever adapter was set last.
        listView_01.setAdapter(adapter);
    }

    public void show(View parent) {
        popupWindow.showAsDropDown(parent);
        if (onPopupWindowsShowListener != null) {
            // A listener set after show misses this true call, but it still gets false on
            // dismissal.
            onPopupWindowsShowListener.isonShow(true);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnPopupWindowsShowListener(OnPopupWindowsShowListener onPopupWindowsShowListener) {
        this.onPopupWindowsShowListener = onPopupWindowsShowListener;
    }

    /**
     * Both callbacks go to the same listener, so setting it replaces the tap handler and the
     * open-state handler together.
     */
    public interface OnPopupWindowsShowListener {

        void isonShow(boolean isShow);

        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
