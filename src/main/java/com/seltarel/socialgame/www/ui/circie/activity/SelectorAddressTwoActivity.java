package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;

/**
 * 选择地址 for a group (TeamDetailsActivity). The map picker of SetTaskMapActivity with its own
 * title; it returns back_key, lng and lat the same way.
 */
public class SelectorAddressTwoActivity extends SetTaskMapActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        titleBar.initTitle("选择地址");
    }
}
