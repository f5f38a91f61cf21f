/*
 * Shows a title bar over a two-page ViewPager and sends the title bar's actions to the current
 * page. The title bar is bound to the pager. Its publish button opens YuezhanActivity. Its sort
 * toggle calls sort, which picks the page's ascending or descending method by now_page. The
 * page-change listener keeps now_page current and starts EventFragment's first data load the first
 * time that page is selected.
 */
package com.seltarel.socialgame.www.ui.active.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.MainViewPagerAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.ui.active.activity.YuezhanActivity;
import com.seltarel.socialgame.www.view.ActiveTitleBar_One;

import java.util.ArrayList;

/**
 * Hosts two pages in one ViewPager. The order of fragments fixes the page index: 0 is
 * YuezhanFragment and 1 is EventFragment. The switch in sort depends on that order.
 */
public class ActiveFragment extends BaseFragment {

    @ViewInject(R.id.TitleBar_One)
    private ActiveTitleBar_One titleBar_one;

    @ViewInject(R.id.vp_ViewPager)
    private ViewPager mViewPager;
    /**
     * This list is handed to the adapter. The page listener and sort both read pages from it by
     * index, so it must stay in pager order.
     */
    private ArrayList<Fragment> fragments;
    private MainViewPagerAdapter adapter;

    /**
     * 数据是否已经加载过
     */
    private boolean isLoadData = false;

    /**
     * Index of the selected page. It starts at 0, and onPageSelected overwrites it on each
     * selection; sort reads it to choose the target fragment.
     */
    private int now_page = 0;

    @Override
    protected int getResource() {
        return R.layout.fragment_active;
    }

    @Override
    protected void init(View rootView) {

        // Adding or reordering entries here changes which cast in sort matches each index.
        fragments = new ArrayList<>();
        fragments.add(new YuezhanFragment());
        fragments.add(new EventFragment());

        adapter = new MainViewPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(adapter);

        titleBar_one.setViewPager(mViewPager);

    }

    @Override
    protected void initListener() {

        titleBar_one.setOnPublishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                startActivity(new Intent(getActivity(), YuezhanActivity.class));

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                now_page = position;
                // 如果数据没有被加载过
                try {

                    // Only index 1 holds an EventFragment. Selecting index 0 makes the cast throw,
                    // the catch absorbs it and isLoadData stays false, so loadData runs once, on
                    // the first selection of index 1.
                    if (!isLoadData) {
                        ((EventFragment) fragments.get(position)).loadData();
                        isLoadData = true;
                    }

                } catch (ClassCastException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        titleBar_one.setOnSortChangeListener(new ActiveTitleBar_One.OnSortChangeListener() {
            @Override
            public void OnSortChange(int sort_model) {

                // The title bar hands over a mode value; sort decides the direction and the page.
                sort(sort_model);

            }
        });

    }

    /**
     * 排序
     *
     * @param sort_model
     */
    private void sort(int sort_model) {

        // sort_model is compared only with SORT_ASC, so any other value is handled as descending.
        if (sort_model == ActiveTitleBar_One.SORT_ASC) {

            // A now_page other than 0 or 1 matches no case, and the request is dropped.
            switch (now_page) {
                case 0:
                    YuezhanFragment yuezhanFragment = (YuezhanFragment) fragments.get(now_page);
                    yuezhanFragment.Sort_Asc();
                    break;
                case 1:
                    EventFragment eventFragment = (EventFragment) fragments.get(now_page);
                    eventFragment.Sort_Asc();
                    break;
            }
        } else {
            switch (now_page) {
                case 0:
                    YuezhanFragment yuezhanFragment = (YuezhanFragment) fragments.get(now_page);
                    yuezhanFragment.Sort_Desc();
                    break;
                case 1:
                    EventFragment eventFragment = (EventFragment) fragments.get(now_page);
                    eventFragment.Sort_Desc();
                    break;
            }
        }

    }

}
