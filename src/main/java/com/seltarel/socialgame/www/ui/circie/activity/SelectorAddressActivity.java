/*
 * Address picker with four tabs (全部, 小区, 商用楼, 学校), shown through a ViewPager and a
 * TabPageIndicator. The titles in CONTENTS set both the page count and the tab labels. Each page
 * is a fresh SelectorAddressFragment created with no arguments, and back closes the screen.
 */
package com.seltarel.socialgame.www.ui.circie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.SelectorAddressFragment;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * @desc 选取地址
 */

public class SelectorAddressActivity extends BaseActivity {

    @ViewInject(R.id.indicator)
    private TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    private ViewPager mViewPager;

    /**
     * Tab titles: their order gives the page order and their count is what getCount returns.
     */
    private ArrayList<String> CONTENTS = new ArrayList<>();
    private SelectorAddressAdapter adapter;

    public static final String LAT = "lat";
    public static final String LNG = "lng";
    public static final String BACK_KEY = "back_key";

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_circle_create_team_selector_address;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Sets the theme that defines the page-indicator styles before the indicator is attached
        // to the pager.
        setTheme(R.style.My_Theme_PageIndicatorDefaults);

        CONTENTS.add("全部");
        CONTENTS.add("小区");
        CONTENTS.add("商用楼");
        CONTENTS.add("学校");

        adapter = new SelectorAddressAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);


        // With four tabs the limit is 3, so every page stays alive and none is recreated when
        // swiping between them.
        mViewPager.setOffscreenPageLimit(CONTENTS.size() - 1);
    }


    @Override
    protected void listener() {
    }


    private class SelectorAddressAdapter extends FragmentPagerAdapter {
        public SelectorAddressAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // position is not passed on, so all four pages get identical fragments.
            return new SelectorAddressFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENTS.get(position);
        }

        @Override
        public int getCount() {
            return CONTENTS.size();
        }
    }


    public void back(View view) {
        finish();
    }
}
