package com.seltarel.socialgame.www.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;

/**
 * MessageDialog with a text field for the friend request message under the message text. The left
 * button is the caller's send action; the right button closes the dialog.
 */
public class AddFriendsDialog extends MessageDialog {

    private EditText content;

    public AddFriendsDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setMsg("添加好友");
        setLeftText("发送");
        setRightText("取消");
        super.onCreate(savedInstanceState);

        // The text field goes right under the message, in the layout's column.
        TextView msg = (TextView) findViewById(R.id.tv_msg);
        ViewGroup parent = (ViewGroup) msg.getParent();
        content = new EditText(context);
        content.setHint("请输入验证信息");
        parent.addView(content, parent.indexOfChild(msg) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // AlertDialog blocks the keyboard when its own content has no text field.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The typed message, empty when nothing was typed.
     */
    public String getText() {
        return content.getText().toString();
    }
}
