/*
 * Two-button message dialog. The setters store the message and button labels, and onCreate
 * inflates the layout and copies over only the non-empty strings. Subclasses set their text before
 * calling super.onCreate and wire button listeners after it.
 */
package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;

public class MessageDialog extends AlertDialog {

    protected Context context;
    private TextView msg;
    private String msg_text;

    private Button left;
    private String left_text;

    private Button right;
    private String right_text;

    /**
     * The public constructor applies R.style.dialog; the protected ones use the caller's theme.
     */
    public MessageDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
    }

    protected MessageDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    protected MessageDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_publish_yuezhan);

        msg = (TextView) findViewById(R.id.tv_msg);
        left = (Button) findViewById(R.id.btn_left);
        right = (Button) findViewById(R.id.btn_right);

        // An empty or null value keeps the layout's own text, so each setter is optional.
        if (!TextUtils.isEmpty(msg_text)) {
            msg.setText(msg_text);
        }
        if (!TextUtils.isEmpty(left_text)) {
            left.setText(left_text);
        }
        if (!TextUtils.isEmpty(right_text)) {
            right.setText(right_text);
        }

    }

    /**
     * Takes effect only if called before onCreate runs; a later call changes the field but not the
     * TextView already shown.
     */
    public void setMsg(String msg) {
        msg_text = msg;
    }

    public void setLeftText(String left_text) {
        this.left_text = left_text;

    }

    public void setRightText(String right_text) {
        this.right_text = right_text;

    }

    /**
     * This method and the listener setters below touch the buttons directly, so onCreate must have
     * run first, since left and right are null until then.
     */
    public void goneRight() {
        right.setVisibility(View.GONE);
    }

    public void setOnLeftClickListener(View.OnClickListener l) {
        left.setOnClickListener(l);
    }

    public void setOnRightClickListener(View.OnClickListener l) {
        right.setOnClickListener(l);
    }

}
