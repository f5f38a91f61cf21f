/*
 * Message dialog asking the user to log in before using a feature. The left button starts
 * ZhuActivity and the right button dismisses it.
 */
package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;

public class NoLoginDialog extends MessageDialog {
    public NoLoginDialog(Context context) {
        super(context);
    }

    protected NoLoginDialog(Context context, int theme) {
        super(context, theme);
    }

    protected NoLoginDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, which copies the non-empty texts into the views; the
        // listeners below need the views it finds.
        setMsg("此功能需要登录，您还没有登录哦，请先登录。");
        setLeftText("去登录");
        setRightText("否");
        super.onCreate(savedInstanceState);
        // Back and outside touches are disabled, so only the right button closes it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog stays open after ZhuActivity is started.
                context.startActivity(new Intent(context, ZhuActivity.class));
            }
        });
        setOnRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
    }
}
