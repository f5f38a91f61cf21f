/*
 * Shows the empty-state screen titled "擅长游戏". Its OK button opens BeGoodAtGameInfoActivity with no
 * extra, so that page starts in add mode.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;

/**
 * 没数据时的UI
 */
public class BeGoodAtGameActivity extends BaseActivity {

    @ViewInject(R.id.btn_ok)
    private Button mBtnOk;

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_mine_be_good_at_game_no;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("擅长游戏");
        titleBar.setRedStyle();

    }

    @Override
    protected void listener() {


        mBtnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No GOOD_GAME_BEAN extra is attached, so the info page opens with nothing filled
                // in.
                Intent intent = new Intent(BeGoodAtGameActivity.this, BeGoodAtGameInfoActivity.class);
                startActivity(intent);
            }
        });

    }
}
