/*
 * Shows the user's group list by placing a single NearTeamFragment into the fl_FrameLayout
 * container under a red title bar; the listener setup and click handling do nothing.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.NearTeamFragment;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.view.YueZhanTab;

import java.util.ArrayList;

/**
 *@desc 我的小组列表
 */

public class MyTeamActivity extends BaseActivity implements View.OnClickListener {


    @ViewInject(R.id.tab)
    private YueZhanTab mTab;

    /**
     * Holds exactly one fragment, so index 0, passed to FragmentUtils.ShowFragment, is its only
     * valid position.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_nearteam;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.setRedStyle();
        titleBar.initTitle("我的小组");

        NearTeamFragment fragment = new NearTeamFragment();
        fragments.add(fragment);

        FragmentUtils.ShowFragment(getSupportFragmentManager(), R.id.fl_FrameLayout, fragments, 0);
    }

    @Override
    protected void listener() {

    }

    @Override
    public void onClick(View v) {
        // No view ids are handled here, so clicks routed to this listener have no effect.
        switch (v.getId()) {

        }
    }

}
