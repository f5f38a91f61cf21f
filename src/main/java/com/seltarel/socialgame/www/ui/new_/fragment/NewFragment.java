/*
 * Builds the news screen: it fetches the article categories, then shows one NewContentFragment per
 * category in a ViewPager with a tab indicator. CONTENTS and fragments are parallel lists, where
 * index i holds a category and its fragment. The adapter passes each category and index to its
 * fragment in getItem. Pages load lazily: the first page loads itself, and selecting any other
 * page calls its loadData. A failed category request turns the loading text into a tap-to-retry
 * button.
 */
package com.seltarel.socialgame.www.ui.new_.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.NewTitleBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.impl.TitleBarImpl;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class NewFragment extends BaseFragment {

    /**
     * Categories returned by the server, in tab order; their titles become the tab labels.
     */
    private ArrayList<NewTitleBean> CONTENTS = new ArrayList<>();
    private NewsContentAdapter adapter;
    @ViewInject(R.id.tv_loading)
    private TextView mLoading;
    @ViewInject(R.id.pb_ProgressBar)
    private ProgressBar mProgressBar;
    @ViewInject(R.id.indicator)
    private TabPageIndicator mIndicator;
    @ViewInject(R.id.pager)
    private ViewPager mViewPager;
    private List<NewContentFragment> fragments = new ArrayList<>();

    @Override
    protected int getResource() {
        return R.layout.fragment_new;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Inflates with a themed context so the TabPageIndicator in the layout picks up the
            // page-indicator style.
            Context context = new ContextThemeWrapper(getActivity(),
                    R.style.My_Theme_PageIndicatorDefaults);
            rootView = inflater.cloneInContext(context).
                    inflate(R.layout.fragment_new, container, false);
            ViewUtils.inject(this, rootView);
            titleBar = new TitleBarImpl(getActivity(), rootView);
            init(rootView);
            initListener();
        }
        // The cached root view may still be attached to an earlier container, and a view with a
        // parent cannot be returned again, so it is detached here.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected void init(View rootView) {
        // Uses the child fragment manager, so the category fragments live and die with this
        // fragment.
        adapter = new NewsContentAdapter(getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        // Runs once per root view, because init is only reached when rootView is first created.
        getData();
    }

    @Override
    protected void initListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any exception from the lookup or the load is printed and ignored, so a page
                // switch never crashes the screen.
                try {
                    NewContentFragment fragment = fragments.get(position);
                    fragment.loadData();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void getData() {
        mProgressBar.setVisibility(View.VISIBLE);
        mLoading.setVisibility(View.GONE);
        HTTP.get(getActivity(), "api/category/article",
                new GetCallBack_String<NewTitleBean>(getActivity(), NewTitleBean.class) {
                    @Override
                    public void success(NewTitleBean bean, List<NewTitleBean> t, int code,
                                        ResponseInfo<String> responseInfo) {
                        CONTENTS.clear();
                        // Replaces the categories with the parsed list t rather than the single
                        // bean.
                        CONTENTS.addAll(t);
                        fragments.clear();
                        // Creates one fresh fragment per category, so both lists have the same
                        // size and the same indices.
                        for (int i = 0; i < CONTENTS.size(); i++) {
                            fragments.add(new NewContentFragment());
                        }
                        adapter.notifyDataSetChanged();
                        mIndicator.notifyDataSetChanged();
                        // Keeps every tab alive, e.g. 5 categories give a limit of 4. With 0 or 1
                        // category the value falls below 1, and ViewPager then uses its minimum of
                        // 1.
                        mViewPager.setOffscreenPageLimit(CONTENTS.size() - 1);
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void failure(HttpException e, String s) {
                        mProgressBar.setVisibility(View.GONE);
                        // Turns the loading text into a retry button; calling getData hides it
                        // again.
                        mLoading.setVisibility(View.VISIBLE);
                        mLoading.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getData();
                            }
                        });
                    }
                });
    }

    private class NewsContentAdapter extends FragmentPagerAdapter {

        public NewsContentAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter only calls this for positions that have no fragment yet. It sets
         * the category and index before the fragment is added, so its init can read them.
         */
        @Override
        public Fragment getItem(int position) {
            NewContentFragment fragment = fragments.get(position);
            fragment.setTitleBean(CONTENTS.get(position));
            fragment.setPosition(position);
            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return CONTENTS.get(position).getTitle();
        }

        @Override
        public int getCount() {
            return CONTENTS.size();
        }
    }

}
