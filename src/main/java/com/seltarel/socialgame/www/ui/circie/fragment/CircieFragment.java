/*
 * Hosts the circle section of the app. For a logged-in user it builds a pager of four child
 * fragments (messages, team, friends, internet bars) driven by a CircleTitleBar. Otherwise it
 * hides that layout and shows a NoLoginFragment in a frame container. When a page is selected, the
 * listener calls that page's loadData, which lets a tab fetch its content when the user reaches
 * it.
 */
package com.seltarel.socialgame.www.ui.circie.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MainViewPagerAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.ui.NoLoginFragment;
import com.seltarel.socialgame.www.utils.FragmentUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.CircleTitleBar;

import java.util.ArrayList;

/**
 * 圈子
 */
public class CircieFragment extends BaseFragment {
    @ViewInject(R.id.circle_bar)
    private CircleTitleBar circle_bar;
    @ViewInject(R.id.vp_ViewPager)
    private ViewPager mViewPager;
    private MainViewPagerAdapter adapter;
    private ArrayList<Fragment> fragments;
    @ViewInject(R.id.layout)
    private LinearLayout mLayout;

    @Override
    protected int getResource() {
        return R.layout.fragment_circie;
    }

    @Override
    protected void init(View rootView) {
        // Login state is checked only here, at init. The list field fragments is created only in
        // the logged-in branch.
        if(UserDataUtils.isLogin(getActivity())){
            mLayout.setVisibility(View.VISIBLE);
            fragments = new ArrayList<Fragment>();
            fragments.add(new MessageFragment());
            fragments.add(new TeamFragment());
            fragments.add(new FriendsFragment());
            fragments.add(new InternetBarFragment());
            // The child fragment manager is used because the pages live inside this fragment
            // rather than directly in the activity.
            adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);

            mViewPager.setAdapter(adapter);

            circle_bar.setViewPager(mViewPager);
            // A limit of size minus one (3 for four pages) keeps every page alive once created, so
            // switching tabs does not tear down the others.
            mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        }else{
            mLayout.setVisibility(View.GONE);
            // This local list shadows the fragments field, so the field stays null when the user
            // is not logged in.
            ArrayList<Fragment> fragments = new ArrayList<>();
            fragments.add(new NoLoginFragment());
            FragmentUtils.ShowFragment(getChildFragmentManager(), R.id.fl_FrameLayout, fragments, 0);
        }
    }

    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions match the insertion order in init, and each cast relies on that order.
                // Reordering the list means changing these cases too.
                switch (position) {
                    case 0:
                        ((MessageFragment) fragments.get(0)).loadData();
                        break;
                    case 1:
                        ((TeamFragment) fragments.get(1)).loadData();
                        break;
                    case 2:
                        ((FriendsFragment) fragments.get(2)).loadData();
                        break;

                    case 3:
                        ((InternetBarFragment) fragments.get(3)).loadData();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
}
