/*
 * Signs a user in with phone number and password through LoginUtils, then routes the user by
 * profile state. A complete profile clears the activity stack and opens MainActivity. An
 * incomplete profile opens ModifyDataActivity on top of this screen, which is not finished.
 */
package com.seltarel.socialgame.www.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.ActivtyManager;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.utils.LoginUtils;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ModifyDataActivity;
import com.seltarel.socialgame.www.utils.EmptyUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.tv_phone_num)
    private EditText mPhoneNum;
    @ViewInject(R.id.tv_Pass)
    private EditText mPass;



    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main_login;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("登录");
        titleBar.getTitleView().setTextColor(ContextCompat.getColor(this,R.color.white));
        titleBar.isShowBg(false);
    }

    @Override
    protected void listener() {

    }

    /**
     * 登录
     */
    public void login(View V)
    {
        final String phone = mPhoneNum.getText().toString();
        String pass = mPass.getText().toString();

        // Phone is checked before password; an empty field shows its toast and stops before any
        // dialog or request.
        if (EmptyUtils.isEmpty_String(this,phone,"请输入手机号")) return;
        if (EmptyUtils.isEmpty_String(this,pass,"请输入密码")) return;

        LoadingDialog dialog = WindowsUtils.showLoadingDialog(this,"登录中");
        // LoginUtils receives the credentials together with the loading dialog; only a success
        // callback is supplied from here.
        LoginUtils.login(this, phone, pass, dialog, new LoginUtils.OnLoginListener() {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                //判断用户资料是否完善，完善了直接进入，否则跳转修改用户信息界面
                if (UserDataUtils.isComplete(LoginActivity.this)) {
                    // On this path the stack is finished before MainActivity starts, the reverse
                    // of the order used after a password reset.
                    ActivtyManager.getInstance().finishAll();
                    startActivity(new Intent(LoginActivity.this, MainActivity.class));
                }else{
                    // The from extra carries RegeditActivity's simple name, the same value the
                    // registration flow sends, so ModifyDataActivity sees the same extra from both
                    // entry points.
                    startActivity(new Intent(LoginActivity.this, ModifyDataActivity.class).putExtra("from", RegeditActivity.class.getSimpleName()));
                }
            }
        });
    }

}
