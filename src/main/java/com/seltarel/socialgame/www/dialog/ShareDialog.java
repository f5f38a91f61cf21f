/*
 * Bottom-sheet dialog for sharing content. Callers build it with a Type, set the title, text, url
 * and image url, then call showDialog. onCreate binds four share buttons and a cancel button to
 * onClick. onClick passes the stored fields to the matching ShareSDKUtils method.
 */
package com.seltarel.socialgame.www.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.utils.ShareSDKUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ImageButton mBtn_wx_01;
    private ImageButton mBtn_friends_02;
    private ImageButton mBtn_qq_03;
    private ImageButton mBtn_wb_04;
    private Button mCancel;
    private String title;
    private String text;
    private String url;
    private String imageUrl;  //分享图片的地址
    /**
     * onClick only checks this for null; what gets shared does not depend on its value.
     */
    private Type type;

    public enum Type {
        YUE_ZHAN, EVENT, NEWS
    }

    /**
     * Only this constructor sets context and type, and onClick relies on both.
     */
    public ShareDialog(Context context, Type type) {
        super(context, R.style.DialogStyle);
        this.context = context;
        this.type = type;
    }

    protected ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    protected ShareDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        mCancel = (Button) findViewById(R.id.btn_cancel);
        mBtn_wx_01 = (ImageButton) findViewById(R.id.ibtn_share_01);
        mBtn_friends_02 = (ImageButton) findViewById(R.id.ibtn_share_02);
        mBtn_qq_03 = (ImageButton) findViewById(R.id.ibtn_share_03);
        mBtn_wb_04 = (ImageButton) findViewById(R.id.ibtn_share_04);
        mBtn_wx_01.setOnClickListener(this);
        mBtn_friends_02.setOnClickListener(this);
        mBtn_qq_03.setOnClickListener(this);
        mBtn_wb_04.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no type, every button, cancel included, only shows a toast, and nothing is shared
        // or dismissed.
        if (type==null){
            WindowsUtils.showToast(context, "type为空");
        } else {
            switch (v.getId()) {
                case R.id.ibtn_share_01:

                    // Fields are read at click time, so setters called after showing still affect
                    // the next share; any unset field is passed as null.
                    ShareSDKUtils.shareToWechat(context, title, text, url, imageUrl);
                    break;
                case R.id.ibtn_share_02:

                    ShareSDKUtils.shareToWechatMoments(context, title, text, url, imageUrl);
                    break;
                case R.id.ibtn_share_03:

                    // This share call takes no context, unlike the other three.
                    ShareSDKUtils.shareToQQ(title, text, url, imageUrl);
                    break;
                case R.id.ibtn_share_04:

                    ShareSDKUtils.shareToWeiBo(context, title, text, url, imageUrl);
                    break;
                case R.id.btn_cancel:
                    dismisDialogs();
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * Gravity, layout and animation are set on the window before show, so the dialog opens as a
     * full-width panel at the bottom; calling plain show skips these settings.
     */
    public void showDialog() {

        Window win = this.getWindow();

        win.setGravity(Gravity.BOTTOM);
        win.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Unlike the message dialogs, this one closes when touched outside.
        this.setCanceledOnTouchOutside(true);

        win.setWindowAnimations(R.style.popupWindowAnim);
        show();
    }

    public void dismisDialogs() {
        this.dismiss();
    }

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
