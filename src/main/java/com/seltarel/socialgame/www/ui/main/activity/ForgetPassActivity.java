/*
 * Resets a forgotten password in two steps. getCode asks the server to send a verification code to
 * the entered phone number and starts a 60-second countdown on the code button. enter then submits
 * the phone, the code and the new password to the reset endpoint. The isSend flag is shared
 * between the countdown callbacks and getCode, and it blocks repeat code requests while the
 * countdown runs. A successful reset clears the stored user data and returns the user to
 * LoginActivity.
 */
package com.seltarel.socialgame.www.ui.main.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.ActivtyManager;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.getCode;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.SendCodeUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

/**
 * 忘记密码
 */

public class ForgetPassActivity extends BaseActivity {

    @ViewInject(R.id.btn_getCode)
    private Button mGetCode;
    @ViewInject(R.id.et_phone_num)
    private EditText mPhoneNum;
    @ViewInject(R.id.et_Code)
    private EditText mCode;
    @ViewInject(R.id.et_Pass)
    private EditText mPass;

    /**
     * True from the countdown's first tick until onEnd; getCode reads it to refuse a new code
     * request while the countdown runs.
     */
    private boolean isSend = false;
    /**
     * Holds the countdown started after a successful code request; a fresh instance replaces it on
     * each success.
     */
    private SendCodeUtils sendCodeUtils;


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main_forgetpass;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("忘记密码");
        titleBar.getTitleView().setTextColor(ContextCompat.getColor(this,R.color.white));
        titleBar.isShowBg(false);
    }

    @Override
    protected void listener() {

    }

    /**
     * 获取验证码
     */
    public void getCode(View v) {
        // A request is refused only once the countdown has ticked at least once, since isSend is
        // set inside onSend.
        if (isSend) {
            WindowsUtils.showToast(this, "验证码已发送，请等待");
        } else {
            String num = mPhoneNum.getText().toString();
            // isEmpty_String shows the given toast and returns true when the number is empty, so
            // neither a loading dialog nor a request is created.
            if (EmptyUtils.isEmpty_String(this, num, "请输入手机号码")) return;

            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "获取验证码中");
            // Passes 2 as the third argument, where the registration screen passes 1 to the same
            // call.
            getCode.getcode(this, num, 2, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    //启动一个倒计时
                    sendCodeUtils = new SendCodeUtils();
                    // Counts down from 60 and relabels the button on every tick; for example, a
                    // tick of 42 shows 已发送(42). onEnd restores the original label and clears
                    // isSend.
                    sendCodeUtils.startTime(60, new SendCodeUtils.OnSendCodeTimeListener() {
                        @Override
                        public void onSend(int Time) {
                            isSend = true;
                            mGetCode.setText("已发送(" + Time + ")");
                        }

                        @Override
                        public void onEnd() {
                            isSend = false;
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

    public void enter(View V)
    {
        String phoneNum = mPhoneNum.getText().toString();
        String code = mCode.getText().toString();
        String pass = mPass.getText().toString();

        // Fields are checked in the order phone, code, password; only the first empty one shows
        // its toast before the method returns.
        if (EmptyUtils.isEmpty_String(this,phoneNum,"请输入手机号")) return;
        if (EmptyUtils.isEmpty_String(this,code,"请输入验证码")) return;
        if (EmptyUtils.isEmpty_String(this,pass,"请输入新密码")) return;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this,"修改密码中");

        // The body fields mobile, code and password go to api/member/forgetpwd, and the loading
        // dialog is handed to the callback with them.
        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile",phoneNum);
        params.addBodyParameter("code",code);
        params.addBodyParameter("password",pass);

        HTTP.post(this, "api/member/forgetpwd", params, new PostCallBack_String(this,dialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                WindowsUtils.showDialog(ForgetPassActivity.this, "修改密码成功", new WindowsUtils.OnDialogClickListener() {
                    @Override
                    public void OnDialogClick(DialogInterface dialog, int which) {
                        //清除用户信息
                        UserDataUtils.clear(ForgetPassActivity.this);
                        //返回登录界面
                        startActivity(new Intent(ForgetPassActivity.this,LoginActivity.class));
                        // LoginActivity is started before finishAll runs, so the manager finishes
                        // only the screens it already tracks, and the user lands on login with
                        // cleared data.
                        ActivtyManager.getInstance().finishAll();
                    }
                });
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
