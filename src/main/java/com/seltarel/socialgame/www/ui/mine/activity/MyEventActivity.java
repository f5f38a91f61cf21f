/*
 * Two-tab screen for the user's events, switched with a RadioGroup. Both tabs are MyEventFragment
 * instances, one built with setIsEnd(false) and one with setIsEnd(true). They are held in
 * fragments and placed into fl_FrameLayout by FragmentUtils.ShowFragment, with RadioButton_one
 * mapped to index 0 and RadioButton_two to index 1.
 */
package com.seltarel.socialgame.www.ui.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.ui.mine.fragment.MyEventFragment;
import com.seltarel.socialgame.www.utils.FragmentUtils;

import java.util.ArrayList;

public class MyEventActivity extends BaseActivity {
    @ViewInject(R.id.RadioGroup)
    private RadioGroup mRadioGroup;
    private ArrayList<Fragment> fragments;

    @Override
    protected int getlayoutResID() {
        return R.layout.layout_active_mine_my_event;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        titleBar.initTitle("我的赛事");
        titleBar.setRedStyle();
        // List order is the tab index: position 0 is the setIsEnd(false) fragment shown when the
        // screen opens, and position 1 is the setIsEnd(true) one.
        fragments = new ArrayList<>();
        MyEventFragment fragment = new MyEventFragment();
        fragment.setIsEnd(false);
        MyEventFragment fragment2 = new MyEventFragment();
        fragment2.setIsEnd(true);
        fragments.add(fragment);
        fragments.add(fragment2);
        FragmentUtils.ShowFragment(getSupportFragmentManager(),R.id.fl_FrameLayout,fragments,0);
    }

    @Override
    protected void listener() {
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id is ignored and leaves the current fragment in place.
                switch (i){
                    case R.id.RadioButton_one:
                        FragmentUtils.ShowFragment(getSupportFragmentManager(),R.id.fl_FrameLayout,fragments,0);
                        break;
                    case R.id.RadioButton_two:
                        FragmentUtils.ShowFragment(getSupportFragmentManager(),R.id.fl_FrameLayout,fragments,1);
                        break;
                }
            }
        });
    }
}
