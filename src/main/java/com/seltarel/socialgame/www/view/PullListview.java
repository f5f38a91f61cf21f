package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * Pull-to-refresh list: pulling down calls Up() (reload from page 1), pulling up calls Down()
 * (next page). It wraps a PullToRefreshListView; item clicks report adapter positions, without the
 * list's header row.
 */
public class PullListview extends FrameLayout {

    private PullToRefreshListView refreshListView;

    private onRefreshListener listener;

    // Set by onNoMoreData, cleared by the next pull-down refresh.
    private boolean isNoMoreData = false;

    public PullListview(Context context) {
        super(context);
        init(context);
    }

    public PullListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        refreshListView = new PullToRefreshListView(context);
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        addView(refreshListView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                up();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With no more pages, the footer only closes again.
                if (isNoMoreData) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            onRefreshComplete();
                        }
                    });
                } else if (listener != null) {
                    listener.Down();
                }
            }
        });
    }

    private void up() {
        isNoMoreData = false;
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel(getContext().getString(
                com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_pull_label));
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel(getContext().getString(
                com.handmark.pulltorefresh.library.R.string.pull_to_refresh_from_bottom_release_label));
        if (listener != null) {
            listener.Up();
        }
    }

    /**
     * Shows the refreshing header and calls Up(). It runs on the next loop, so callers may set the
     * adapter and the listener after calling it.
     */
    public void autoRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refreshListView.setRefreshing();
                up();
            }
        });
    }

    /**
     * 结束刷新/加载, closes the header or footer.
     */
    public void onRefreshComplete() {
        refreshListView.onRefreshComplete();
    }

    /**
     * 没有更多数据了: pulling up only shows the notice until the next pull-down refresh.
     */
    public void onNoMoreData() {
        isNoMoreData = true;
        refreshListView.getLoadingLayoutProxy(false, true).setPullLabel("没有更多数据了");
        refreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("没有更多数据了");
    }

    public void setOnRefreshListener(onRefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        refreshListView.setAdapter(adapter);
    }

    /**
     * The position passed on is the adapter position; clicks on the header or footer rows are
     * dropped.
     */
    public void setOnItemClickListener(final AdapterView.OnItemClickListener onItemClickListener) {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - getListView().getHeaderViewsCount();
                if (onItemClickListener != null && index >= 0 && index < parent.getAdapter().getCount()
                        - getListView().getHeaderViewsCount() - getListView().getFooterViewsCount()) {
                    onItemClickListener.onItemClick(parent, view, index, id);
                }
            }
        });
    }

    public ListView getListView() {
        return refreshListView.getRefreshableView();
    }

    public interface onRefreshListener {
        /**
         * 下拉刷新
         */
        void Up();

        /**
         * 上拉加载更多
         */
        void Down();
    }
}
