/*
 * Adds pull-down refresh and pull-up load-more to the swipe-menu list by resizing a header row and
 * padding a footer row as the finger moves. onTouchEvent follows each gesture from DOWN to UP or
 * CANCEL. It grows the header or footer by half the finger's travel, and on release it either
 * starts an action or springs the row back. Every event is still passed to the superclass, so
 * scrolling and swipe menus keep working. startRefresh and startLoadMore set a busy flag and call
 * the listener, and the caller must then call stopRefresh or stopLoadMore, since until then
 * further pulls of that kind are ignored.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.utils.DipConvertUtils;

import swu.swipemenulistview.SwipeMenuListView;

/**
 * Swipe-menu list with pull-down refresh and pull-up (or tap on the footer) load-more.
 * There is exactly one header row before the data, so item clicks arrive shifted by one, while
 * menu clicks (OnMenuItemClickListener, inherited) give the adapter position.
 */
public class PullToRefreshSwipeMenuListView extends SwipeMenuListView {

    /**
     * Optional; both start methods skip the callback when it is null, but still set their busy
     * flag and labels.
     */
    private IXListViewListener listener;

    private TextView headerText;
    private LinearLayout footerLayout;
    private TextView footerText;

    // Height of the header while refreshing, and the pull distance that starts an action.
    private int headerHeight;

    private boolean pullRefreshEnable = false;
    private boolean pullLoadEnable = false;
    /**
     * Set by startRefresh and cleared only by stopRefresh; while set, the header stays open at
     * headerHeight and pulls do not move it.
     */
    private boolean isRefreshing = false;
    /**
     * Set by startLoadMore and cleared only by stopLoadMore; while set, it blocks both new pulls
     * at the bottom and footer taps.
     */
    private boolean isLoading = false;

    /**
     * -1 marks that no gesture is in progress, so a MOVE that arrives without a DOWN seeds lastY
     * instead of producing a jump.
     */
    private float lastY = -1;
    // Distance pulled up at the bottom in the current gesture.
    private float footerPull = 0;

    public PullToRefreshSwipeMenuListView(Context context) {
        super(context);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PullToRefreshSwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // 50dp in pixels; it is also the footer text's height and, halved, the footer pull
        // threshold.
        headerHeight = DipConvertUtils.DipToPx(context, 50);
        int textColor = ContextCompat.getColor(context, R.color.text_grey);

        // The header's text view is resized while pulling; at rest it is 0 high.
        LinearLayout headerLayout = new LinearLayout(context);
        headerText = new TextView(context);
        headerText.setGravity(Gravity.CENTER);
        headerText.setTextColor(textColor);
        headerLayout.addView(headerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
        headerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        // Not selectable, so a tap on it is never reported as an item click.
        addHeaderView(headerLayout, null, false);

        footerLayout = new LinearLayout(context);
        footerText = new TextView(context);
        footerText.setGravity(Gravity.CENTER);
        footerText.setTextColor(textColor);
        footerText.setText("上拉加载更多");
        footerText.setVisibility(View.GONE);
        // footerText starts GONE, so the wrap-content footer row has no height until
        // setPullLoadEnable(true) shows the text.
        footerLayout.addView(footerText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, headerHeight));
        footerLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.WRAP_CONTENT));
        addFooterView(footerLayout, null, false);

        // A tap goes through the same guard in startLoadMore as a pull, so taps while loading or
        // disabled do nothing.
        footerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
    }

    public void setXListViewListener(IXListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the text is shown or hidden, which gives the footer row its height; the row itself
        // always stays in the list.
        footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 停止刷新, hides the header. Does nothing when not refreshing.
     */
    public void stopRefresh() {
        if (isRefreshing) {
            isRefreshing = false;
            setHeaderHeight(0);
        }
    }

    /**
     * 停止加载更多. Does nothing when not loading.
     */
    public void stopLoadMore() {
        if (isLoading) {
            isLoading = false;
            footerText.setText("上拉加载更多");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                // Each new gesture starts with no footer pull carried over.
                footerPull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header branch wins when both ends are visible. It needs the header row on
                // screen and either an open header, so that moving up shrinks it, or a downward
                // move.
                if (pullRefreshEnable && !isRefreshing && getFirstVisiblePosition() == 0
                        && (headerText.getHeight() > 0 || deltaY > 0)) {
                    // Pulling down at the top: the header follows at half the finger's speed.
                    setHeaderHeight((int) (headerText.getLayoutParams().height + deltaY / 2));
                    // For example, with headerHeight at 100px, the label changes once the finger
                    // has moved more than 200px down from a closed header.
                    headerText.setText(headerText.getLayoutParams().height > headerHeight ? "松开刷新" : "下拉刷新");
                } else if (pullLoadEnable && !isLoading && getLastVisiblePosition() == getCount() - 1
                        && (footerPull > 0 || deltaY < 0)) {
                    // Pulling up at the bottom.
                    footerPull = Math.max(0, footerPull - deltaY / 2);
                    // footerPull grows only on upward moves, where deltaY is negative, and is
                    // clamped at 0; for example, deltaY -30 adds 15px of bottom padding below the
                    // last row.
                    footerLayout.setPadding(0, 0, 0, (int) footerPull);
                    // headerHeight / 2 is integer division, so 100 gives a 50px threshold, or
                    // about 100px of finger travel.
                    footerText.setText(footerPull > headerHeight / 2 ? "松开加载更多" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A refresh in progress keeps its header open; otherwise UP past the threshold
                // starts a refresh, and anything else, CANCEL included, collapses the header.
                if (!isRefreshing) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && pullRefreshEnable
                            && headerText.getLayoutParams().height > headerHeight) {
                        startRefresh();
                    } else {
                        setHeaderHeight(0);
                    }
                }
                if (footerPull > 0) {
                    // Decided before footerPull is cleared; a CANCEL never loads.
                    boolean load = ev.getActionMasked() == MotionEvent.ACTION_UP && footerPull > headerHeight / 2;
                    footerPull = 0;
                    footerLayout.setPadding(0, 0, 0, 0);
                    if (load) {
                        startLoadMore();
                    } else if (!isLoading) {
                        // Skipped while a load is running, so its own label stays.
                        footerText.setText("上拉加载更多");
                    }
                }
                break;
        }
        // The event is always forwarded, so this class never consumes touches on its own.
        return super.onTouchEvent(ev);
    }

    private void setHeaderHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerText.getLayoutParams();
        // Shrinking past zero is clamped; for example, 10 + (-40 / 2) gives -10, and 0 is set.
        params.height = Math.max(0, height);
        headerText.setLayoutParams(params);
    }

    private void startRefresh() {
        // The flag is set before the callback, so a listener that calls stopRefresh synchronously
        // leaves the header closed.
        isRefreshing = true;
        setHeaderHeight(headerHeight);
        headerText.setText("正在刷新...");
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoadMore() {
        if (!pullLoadEnable || isLoading) {
            return;
        }
        isLoading = true;
        footerText.setText("正在加载...");
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    public interface IXListViewListener {
        /**
         * 下拉刷新
         */
        void onRefresh();

        /**
         * 加载更多
         */
        void onLoadMore();
    }
}
