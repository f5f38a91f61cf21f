/*
 * Inflates a two-item menu into a focusable PopupWindow and lets the caller attach click listeners
 * to its two rows. It reports the open and closed state through OnPopupWindowsShowListener: true
 * right after show, and false from the window's dismiss listener.
 */
package com.seltarel.socialgame.www.popupwindows;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.seltarel.socialgame.www.R;

/**
 * 好友详情的更多菜单: 删除好友 and 投诉. The two actions are set by the caller.
 */
public class FriendsDetailsPopupWin {

    private PopupWindow popupWindow;
    private View delete;
    private View tousu;

    private OnPopupWindowsShowListener onPopupWindowsShowListener;

    public FriendsDetailsPopupWin(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_v_friends_details, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // An empty background drawable is what lets outside taps and the back key dismiss a
        // PopupWindow on older Android versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        delete = view.findViewById(R.id.tv_v_delete);
        tousu = view.findViewById(R.id.tv_v_tousu);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether it comes from an outside tap, the back key or
                // dismiss().
                if (onPopupWindowsShowListener != null) {
                    onPopupWindowsShowListener.isonShow(false);
                }
            }
        });
    }

    /**
     * Drops down under the anchor, right edges aligned.
     */
    public void show(View parent) {
        popupWindow.showAsDropDown(parent, 0, 0, Gravity.END);
        // The listener is told after the window is on screen; a listener set later misses this
        // call.
        if (onPopupWindowsShowListener != null) {
            onPopupWindowsShowListener.isonShow(true);
        }
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void setOnDeleteListener(View.OnClickListener listener) {
        // Only the listener is set; a tap does not close the window, so the caller must call
        // dismiss().
        delete.setOnClickListener(listener);
    }

    public void setOnTouSuListener(View.OnClickListener listener) {
        tousu.setOnClickListener(listener);
    }

    public void setOnPopupWindowsShowListener(OnPopupWindowsShowListener onPopupWindowsShowListener) {
        this.onPopupWindowsShowListener = onPopupWindowsShowListener;
    }

    public interface OnPopupWindowsShowListener {

        void isonShow(boolean isShow);
    }
}
