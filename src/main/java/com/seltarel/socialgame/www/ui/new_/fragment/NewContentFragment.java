/*
 * Shows one category's article list with pull-to-refresh at both ends, topped by a header holding
 * an auto-scrolling ad pager. The parent pager gives it a title bean (the category) and a tab
 * position before its view is built. The first tab loads its data from init; other tabs wait for a
 * call to loadData. Every request goes through getData, which appends results to the shared beans
 * list and advances page. Page 1 also returns the ads that fill the header pager. Tapping a list
 * row or an ad opens NewContentDetailsActivity with a url and an id.
 */
package com.seltarel.socialgame.www.ui.new_.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.adapter.NewContentAdapter;
import com.seltarel.socialgame.www.base.BaseFragment;
import com.seltarel.socialgame.www.bean.AdBean;
import com.seltarel.socialgame.www.bean.NewContentBean;
import com.seltarel.socialgame.www.bean.NewContentListBean;
import com.seltarel.socialgame.www.bean.NewTitleBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.new_.activity.NewContentDetailsActivity;
import com.seltarel.socialgame.www.utils.BitmapUtil;
import com.seltarel.socialgame.www.utils.WindowManager;
import com.seltarel.socialgame.www.view.LoopViewPager;
import com.seltarel.socialgame.www.view.PagerTabIndicator;

import java.util.ArrayList;
import java.util.List;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class NewContentFragment extends BaseFragment {

    @ViewInject(R.id.pull_listview)
    private PullToRefreshListView refreshListView;
    @ViewInject(R.id.pb_ProgressBar)
    private ProgressBar mProgressBar;
    private NewContentAdapter list_adapter;
    private ListView mListView;
    private ViewPagerAdapter pager_adapter;
    private List<NewContentListBean> beans;
    private NewTitleBean titleBean;
    /**
     * Category id sent as the cid query parameter. It is copied from titleBean both in
     * setTitleBean and in init, so it is set whichever of the two runs first.
     */
    private String cid;
    private PagerTabIndicator indicator;
    private LoopViewPager viewPager;
    /**
     * Makes loadData act only once per instance; later pages come only from pull gestures.
     */
    private boolean isLoadData = false;
    /**
     * Next page number to request: it starts at 1, grows by one after each successful response,
     * and goes back to 1 on pull-down.
     */
    private int page = 1;
    /**
     * Tab index given by the parent adapter; it stays -1 until setPosition is called.
     */
    private int position = -1;

    @Override
    protected int getResource() {
        return R.layout.fragment_new_content;
    }

    @Override
    protected void init(View rootView) {
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListView = refreshListView.getRefreshableView();
        refreshListView.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.bg_grey));
        beans = new ArrayList<>();
        list_adapter = new NewContentAdapter(getActivity(), beans);
        View HeaderView = LayoutInflater.from(getActivity()).
                inflate(R.layout.view_new_header, null);
        initHeaderView(HeaderView);
        mListView.addHeaderView(HeaderView);
        mListView.setAdapter(list_adapter);
        // Only the tab at position 0 loads here. The others are loaded when the parent calls
        // loadData on page selection.
        if (titleBean != null) {
            cid = titleBean.getId();
            if (position == 0) {
                loadData();
            }
        }
    }

    private RelativeLayout mLayout;

    private void initHeaderView(View headerView) {
        viewPager = (LoopViewPager) headerView.findViewById(R.id.loopViewPager);
        indicator = (PagerTabIndicator) headerView.findViewById(R.id.pager_Indicator);
        mLayout = (RelativeLayout) headerView.findViewById(R.id.layout_pager);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int width = WindowManager.getScreenWidth(getActivity());
        // Sets the ad banner to 3/8 of the screen width using integer division, e.g. 1080 / 8 =
        // 135, times 3 = 405 px. Dividing first drops any remainder, e.g. 1000 / 8 = 125, giving
        // 375.
        params.height = width / 8 * 3;
        mLayout.setLayoutParams(params);
    }

    @Override
    protected void initListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Skip the list header rows
                NewContentListBean bean = list_adapter.getItem(position - 2);
                startActivity(new Intent(getActivity(), NewContentDetailsActivity.class).
                        putExtra("url", bean.getContent()).
                        putExtra("id", bean.getId()));
            }
        });
        refreshListView.setOnRefreshListener(new PullToRefreshBase.
                OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The old rows are cleared before the new request is sent, so the list stays empty
                // until page 1 comes back.
                beans.clear();
                list_adapter.notifyDataSetChanged();
                page = 1;
                getData(page, cid);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page already holds the next unfetched page, because it is advanced after every
                // success.
                getData(page, cid);
            }
        });
    }

    public void loadData() {
        // Hides the list behind the progress bar until the first response arrives; either callback
        // shows the list again.
        if (!isLoadData) {
            mProgressBar.setVisibility(View.VISIBLE);
            refreshListView.setVisibility(View.GONE);
            getData(page, cid);
            isLoadData = true;
        }
    }

    public NewTitleBean getTitleBean() {
        return titleBean;
    }

    public void setTitleBean(NewTitleBean titleBean) {
        this.titleBean = titleBean;
        if (titleBean != null) {
            cid = titleBean.getId();
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private void getData(final int p, String cid) {
        String ad = "";
        // Ads are only requested with the first page, so only page 1 can refresh the header pager.
        if (p == 1) {
            ad = "&ad=1";
        }
        // Builds, for example, "api/item/article?p=1&cid=7&ad=1" for the first page and
        // "api/item/article?p=2&cid=7" for the second.
        HTTP.get(getActivity(), "api/item/article?p=" + p + "&cid=" + cid + ad, new
                GetCallBack_String<NewContentBean>(getActivity(),
                refreshListView, NewContentBean.class) {

                    @Override
                    public void success(NewContentBean bean, List<NewContentBean> t,
                                        int code, ResponseInfo<String> responseInfo) {
                        if (p == 1) {
                            // A first page with a missing or empty ad list leaves any earlier
                            // pager adapter in place.
                            if (bean.getAd() != null && bean.getAd().size() > 0) {
                                pager_adapter = new ViewPagerAdapter(bean.getAd());
                                viewPager.addIndicator(indicator);
                                viewPager.setAdapter(pager_adapter);
                                // Keeps all ad pages alive; with 4 ads the limit is 3, so pages
                                // are not destroyed and rebuilt while auto-scrolling.
                                viewPager.setOffscreenPageLimit(pager_adapter.getCount() - 1);
                                viewPager.startAutoScroll(5000);
                            }
                        }
                        // New rows are appended. A refresh starts from an empty list because
                        // pull-down clears beans first.
                        if (bean.getList() != null) {
                            beans.addAll(bean.getList());
                            list_adapter.notifyDataSetChanged();
                        }
                        // A failed request leaves the counter alone.
                        page++;
                        mProgressBar.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void failure(HttpException e, String s) {
                        // A failed first load shows the list too, so it can be pulled down again.
                        mProgressBar.setVisibility(View.GONE);
                        refreshListView.setVisibility(View.VISIBLE);
                    }
                });
    }

    /**
     * Backs the header pager: each ad becomes a full-size ImageView that opens the ad's link when
     * tapped.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        private List<AdBean> ad;

        public ViewPagerAdapter(List<AdBean> ad) {
            this.ad = ad;
        }

        @Override
        public int getCount() {
            return ad.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final AdBean bean = ad.get(position);
            ImageView image = new ImageView(getActivity());
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // An ad without a cover link still gets a page and a click handler, but no image is
            // loaded into it.
            if (!TextUtil.isEmpty(bean.getCover_link())) {
                BitmapUtil.getInstance(getActivity()).displayImage(image, bean.getCover_link());
            }
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), NewContentDetailsActivity.class).
                            putExtra("url", bean.getLink()).putExtra("id", bean.getId()));
                }
            });
            // The view itself is the page key, which is why isViewFromObject compares by identity
            // and destroyItem can cast it back to View.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

}
