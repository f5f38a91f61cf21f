package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;

/**
 * Progress dialog showing the text given to setTitle. Outside taps do not close it; the caller
 * dismisses it when its request ends.
 */
public class LoadingDialog extends AlertDialog {

    private TextView msg;
    private CharSequence msg_text;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
        msg = (TextView) findViewById(R.id.tv_loading_msg);
        if (!TextUtils.isEmpty(msg_text)) {
            msg.setText(msg_text);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        msg_text = title;
        if (msg != null && !TextUtils.isEmpty(title)) {
            msg.setText(title);
        }
    }
}
