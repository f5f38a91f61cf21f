package com.seltarel.socialgame.www.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MainViewPagerAdapter;
import com.seltarel.socialgame.www.base.BaseActivity;
import com.seltarel.socialgame.www.ui.FourFragment;
import com.seltarel.socialgame.www.ui.OneFragment;
import com.seltarel.socialgame.www.ui.ThreeFragment;
import com.seltarel.socialgame.www.ui.TwoFragment;
import com.seltarel.socialgame.www.ui.active.fragment.ActiveFragment;
import com.seltarel.socialgame.www.ui.circie.fragment.CircieFragment;
import com.seltarel.socialgame.www.ui.mine.MineFragment;
import com.seltarel.socialgame.www.ui.new_.fragment.NewFragment;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.utils.UpdateUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import java.util.ArrayList;

/**
 * 主界面: 资讯 / 活动 / 圈子 / 我, switched by the bottom tab bar. On the first start the guide pages
 * lie over the tabs until the button on the last page is pressed.
 */
public class MainActivity extends BaseActivity {

    @ViewInject(R.id.rg_tab)
    private RadioGroup mTab;
    @ViewInject(R.id.vp_guide)
    private ViewPager mGuide;
    @ViewInject(R.id.btn_enter)
    private Button mEnter;

    /**
     * Index i is shown in containers[i]. Each tab has its own container, and the 圈子 container comes
     * first in activity_main: MessageFragment finds fl_FrameLayout through the activity, and the
     * first match must be the one in its own page, not the one in the 活动 page.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private int[] containers = {R.id.fl_tab_01, R.id.fl_tab_02, R.id.fl_tab_03, R.id.fl_tab_04};

    private ArrayList<Fragment> guides = new ArrayList<>();

    @Override
    protected int getlayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        fragments.add(new NewFragment());
        fragments.add(new ActiveFragment());
        fragments.add(new CircieFragment());
        fragments.add(new MineFragment());
        showTab(0);

        if (UserDataUtils.isFirst(this)) {
            guides.add(new OneFragment());
            guides.add(new TwoFragment());
            guides.add(new ThreeFragment());
            guides.add(new FourFragment());
            mGuide.setAdapter(new MainViewPagerAdapter(getSupportFragmentManager(), guides));
            mGuide.setVisibility(View.VISIBLE);
        }

        // Quiet check: only a new version is reported.
        UpdateUtils.update(this, false);
    }

    @Override
    protected void listener() {
        mTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_tab_01:
                        showTab(0);
                        break;
                    case R.id.rb_tab_02:
                        showTab(1);
                        break;
                    case R.id.rb_tab_03:
                        showTab(2);
                        break;
                    case R.id.rb_tab_04:
                        showTab(3);
                        break;
                }
            }
        });

        mGuide.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The enter button belongs to the last page (FourFragment) only.
                mEnter.setVisibility(position == guides.size() - 1 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is shown once: it is marked as seen only when it has been finished.
                mGuide.setVisibility(View.GONE);
                mEnter.setVisibility(View.GONE);
                UserDataUtils.setFirst(MainActivity.this, false);
            }
        });
    }

    private void showTab(int index) {
        FragmentUtils.ShowFragment(getSupportFragmentManager(), containers[index], fragments, index);
    }

}
