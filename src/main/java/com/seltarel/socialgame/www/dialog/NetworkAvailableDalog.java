/*
 * Message dialog saying the network is unavailable. The left button opens network settings and the
 * right button dismisses it.
 */
package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import com.seltarel.socialgame.www.utils.Open;

public class NetworkAvailableDalog extends MessageDialog {
    public NetworkAvailableDalog(Context context) {
        super(context);
    }

    protected NetworkAvailableDalog(Context context, int theme) {
        super(context, theme);
    }

    protected NetworkAvailableDalog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Texts are set before super.onCreate because MessageDialog copies them into the views
        // there.
        setMsg("亲，当前网络不可用哦。");
        setLeftText("去打开");
        setRightText("取消");
        super.onCreate(savedInstanceState);
        // Neither an outside touch nor back closes it; only the right button dismisses it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the settings but leaves this dialog showing.
                Open.OpenNetworkSetting(context);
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
