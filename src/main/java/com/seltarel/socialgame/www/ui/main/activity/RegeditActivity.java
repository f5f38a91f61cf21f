/*
 * Registers a new account and signs it in straight away. getCode mirrors the password-reset code
 * request, with its own isSend flag and 60-second countdown. regedit posts the phone, code and
 * password, plus the fromcode field when one is given. On successful registration it reuses the
 * entered phone and password to call LoginUtils.login. When that login succeeds, it opens
 * ModifyDataActivity.
 */
package com.seltarel.socialgame.www.ui.main.activity;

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
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.LoginUtils;
import com.seltarel.socialgame.www.http.utils.getCode;
import com.seltarel.socialgame.www.ui.mine.activity.ModifyDataActivity;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.SendCodeUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 注册页面
 */

public class RegeditActivity extends BaseActivity {

    @ViewInject(R.id.tv_phone_num)
    private EditText mET_phoneNum;
    @ViewInject(R.id.tv_Code)
    private EditText mET_code;
    @ViewInject(R.id.tv_Pass)
    private EditText mET_pass;
    @ViewInject(R.id.et_fromcode)
    private EditText mET_FromCode;
    @ViewInject(R.id.btn_getCode)
    private Button mGetCode;

    /**
     * Set on each countdown tick and cleared by onEnd; getCode uses it to refuse repeat requests.
     */
    private boolean isSend = false;
    private SendCodeUtils sendCodeUtils;


    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main_regedit;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("注册");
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
        // Same guard as on the reset screen: taps before the first tick still reach the request
        // below.
        if (isSend) {
            WindowsUtils.showToast(this, "验证码已发送，请等待");
        } else {
            String num = mET_phoneNum.getText().toString();
            if (EmptyUtils.isEmpty_String(this, num, "请输入手机号码")) return;

            LoadingDialog dialog = WindowsUtils.showLoadingDialog(this, "获取验证码中");
            // The third argument is 1 here; the password-reset screen sends 2.
            getCode.getcode(this, num, 1, new PostCallBack_String(this, dialog) {
                @Override
                public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                    //启动一个倒计时
                    sendCodeUtils = new SendCodeUtils();
                    // A 60-step countdown whose ticks label the button 已发送(n); onEnd puts back
                    // 获取验证码 and allows a new request.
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

    /**
     * 注册账号
     */
    public void regedit(View v)
    {
        // phoneNum and pass are final because the nested login callback reads them after
        // registration succeeds.
        final String phoneNum = mET_phoneNum.getText().toString();
        final String code = mET_code.getText().toString();
        final String pass = mET_pass.getText().toString();
        String fromcode = mET_FromCode.getText().toString();

        // Only phone, code and password are required; fromcode may be left blank.
        if (EmptyUtils.isEmpty_String(this,phoneNum,"请输入手机号码")) return;
        if (EmptyUtils.isEmpty_String(this,code,"请输入验证码")) return;
        if (EmptyUtils.isEmpty_String(this,pass,"请输入密码")) return;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this,"正在注册");

        RequestParams params = new RequestParams();
        params.addBodyParameter("mobile",phoneNum);
        params.addBodyParameter("code",code);
        params.addBodyParameter("password",pass);
        // fromcode is added only when non-empty, so an empty box leaves the key out of the request
        // body entirely.
        if (!TextUtil.isEmpty(fromcode))
            params.addBodyParameter("fromcode",fromcode);

        HTTP.post(this, "api/member/register", params, new PostCallBack_String(this,dialog) {
            // Inside this callback the int parameter code shadows the form's code string.
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                //自动登录
                LoadingDialog dialog = WindowsUtils.showLoadingDialog(RegeditActivity.this,"登录中");
                LoginUtils.login(RegeditActivity.this, phoneNum, pass, dialog, new LoginUtils.OnLoginListener() {
                    @Override
                    public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                        //跳转补充资料界面
                        startActivity(new Intent(RegeditActivity.this,ModifyDataActivity.class).putExtra("from",RegeditActivity.class.getSimpleName()));
                    }
                });
            }

            @Override
            public void failure(HttpException e, String s) {

            }
        });
    }
}
