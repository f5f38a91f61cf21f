/*
 * Lets a user reset their password by phone number: getCode requests a verification code for the
 * entered number and starts a 60-second countdown on the code button, and enter submits phone,
 * code and new password to api/users/password once all four fields are filled and both password
 * entries match. Both handlers are public and take a View, the signature of a click handler, and
 * listener() registers nothing. The isSend flag is shared between the countdown callbacks and
 * getCode so that a second request is refused while a countdown is running.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.getCode;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.SendCodeUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

public class ChagePassActivity extends BaseActivity {
    @ViewInject(R.id.et_phone_num)
    private EditText mPhoneNum;
    @ViewInject(R.id.et_code)
    private EditText mCode;
    @ViewInject(R.id.btn_getCode)
    private Button mGetCode;
    @ViewInject(R.id.et_pass_agin)
    private EditText mPassAgin;
    @ViewInject(R.id.et_pass)
    private EditText mPass;

    /**
     * Replaced with a new countdown helper on every successful code request.
     */
    private SendCodeUtils sendCodeUtils;
    /**
     * Set to true on each countdown tick and back to false when the countdown ends; while it is
     * true, getCode only shows a toast and returns.
     */
    private boolean isSend=false;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_chage_pass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("修改密码");
    }

    @Override
    protected void listener() {

    }

    /**
     * Flow: refuse if a countdown is running, check the phone field, show a loading dialog,
     * request the code, and only after a successful reply start the countdown that relabels
     * mGetCode.
     */
    public void getCode(View v) {
        if (isSend){
            WindowsUtils.showToast(this,"验证码已发送，请等待");
            return;
        }
        String phone=mPhoneNum.getText().toString();
        // Goes on only when the helper reports the phone number as non-empty; the prompt text is
        // handed to the helper for the empty case.
        if (!EmptyUtils.isEmpty_String(this,phone,"请输入手机号")){
            LoadingDialog dialog=WindowsUtils.showLoadingDialog(this,"获取验证码中");
            // The loading dialog is passed into the callback wrapper along with the activity.
            getCode.getcode(this, phone, 2,new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    sendCodeUtils=new SendCodeUtils();
                    // Counts down from 60; each tick shows the remaining value in the button text,
                    // e.g. "已发送(59)", and onEnd restores the original label.
                    sendCodeUtils.startTime(60, new SendCodeUtils.OnSendCodeTimeListener() {
                        @Override
                        public void onSend(int Time) {
                            isSend=true;
                            mGetCode.setText("已发送("+Time+")");
                        }

                        @Override
                        public void onEnd() {
                            isSend=false;
                            mGetCode.setText("获取验证码");
                        }
                    });
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }

    public void enter(View v) {
        String phone=mPhoneNum.getText().toString();
        String code=mCode.getText().toString();
        String pass=mPass.getText().toString();
        String pass_agin=mPassAgin.getText().toString();

        // The && chain short-circuits, so only the first empty field is checked and reported; if
        // the code is empty, the two password fields are not checked at all.
        if (!EmptyUtils.isEmpty_String(this,phone,"请输入手机号")&&
                !EmptyUtils.isEmpty_String(this,code,"请输入验证码")&&
                !EmptyUtils.isEmpty_String(this,pass,"请输入密码")&&
                !EmptyUtils.isEmpty_String(this,pass_agin,"请输入密码")){

            // The repeat entry is used only for this comparison; it is never sent to the server.
            if (!pass.equals(pass_agin)){
                WindowsUtils.showToast(this,"两次密码不一致");
                return;
            }

            LoadingDialog dialog=WindowsUtils.showLoadingDialog(this,"修改密码中");
            RequestParams params=new RequestParams();
            params.addBodyParameter("mobile",phone);
            params.addBodyParameter("code",code);
            params.addBodyParameter("password",pass);
            // The body carries mobile, code and password; a successful reply shows a dialog whose
            // click closes this screen.
            HTTP.post(this,"api/users/password",params,new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    WindowsUtils.showDialog(ChagePassActivity.this, "修改成功", new WindowsUtils.OnDialogClickListener() {
                        @Override
                        public void OnDialogClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }

                @Override
                public void failure(HttpException e, String s) {

                }
            });
        }
    }
}
