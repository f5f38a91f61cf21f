/*
 * Entry screen offering three routes: login, regedit and forgetPass each start the matching
 * activity. None of them finishes this screen, so backing out of any of them returns here.
 */
package com.seltarel.socialgame.www.ui.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;

/**
 * 注册登录页面
 */

public class ZhuActivity extends BaseActivity {

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main_zhu;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // An empty title leaves the bar without heading text, and its background is hidden as
        // well.
        titleBar.initTitle("");
        titleBar.isShowBg(false);
    }

    @Override
    protected void listener() {

    }


    public void login(View v)
    {
        startActivity(new Intent(this,LoginActivity.class));
    }

    public void regedit(View v)
    {
        startActivity(new Intent(this,RegeditActivity.class));
    }

    public void forgetPass(View v)
    {
        startActivity(new Intent(this,ForgetPassActivity.class));
    }

}
