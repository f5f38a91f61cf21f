/*
 * A ViewPager that pages endlessly by wrapping the caller's adapter in one with an extra page at
 * each end: position 0 shows the last real page and position n+1 shows the first. When a scroll
 * settles on one of those copies, it jumps without animation to the real page with the same
 * content. The page indicator and the index helpers translate between raw positions and real
 * indices by offsetting by one. Auto-scroll runs on a Timer thread that posts messages to a
 * Handler, which changes pages on the thread that started it. The timer is stopped on detach and
 * started again on attach.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.Timer;
import java.util.TimerTask;

public class LoopViewPager extends ViewPager {

    /**
     * The wrapping adapter; its count is the real count plus two.
     */
    private LoopPagerAdapter mAdapter;
    /**
     * The last raw position selected; it is read when scrolling goes idle to decide whether to
     * jump off a copy page.
     */
    private int mPosition;
    private OnPageChangeListenerByLoopViewPager listener;
    /**
     * The real index the next auto-scroll tick asks for. The timer thread increments it and the
     * handler resets it.
     */
    private volatile int nextItem = 0;
    private Timer timer;
    /**
     * Auto-scroll period of the last startAutoScroll, 0 before any; used to start again on attach.
     */
    private int time = 0;
    /**
     * The real page count, captured in setAdapter and used to spot the wrap in auto-scroll.
     */
    private int count = 0;
    private PagerTabIndicator indicator;

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // This is registered in the constructor, so the loop jump and indicator updates work
        // before any external listener is set.
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;

                // The external listener receives raw positions, from 0 to n+1, not real indices.
                if (listener != null)
                    listener.onPageSelected(position);

                //改变小点的位置
                if (indicator != null) {
                    // With 3 real pages the wrapper has 5: raw 4 lights dot 0, raw 0 lights dot
                    // 5-3=2 (the last page), and raw 2 lights dot 1.
                    if (position == mAdapter.getCount() - 1) {
                        indicator.setSelectorIndicator(0);
                    } else if (position == 0) {
                        indicator.setSelectorIndicator(mAdapter.getCount() - 3);
                    } else {
                        indicator.setSelectorIndicator(position - 1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
                // The jump waits for the idle state so that it does not cut into a running scroll
                // animation. With 3 real pages, settling on raw 4 jumps to raw 1, and settling on
                // raw 0 jumps to raw 3. The jump triggers onPageSelected again with the real
                // position.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (mAdapter.getCount() - 1 == mPosition) {
                        setCurrentItem(1, false);
                    } else if (mPosition == 0) {
                        setCurrentItem(mAdapter.getCount() - 2, false);
                    }
                }
            }
        });
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Read from the caller's adapter before wrapping; the wrapper reports two more.
        count = adapter.getCount();
        mAdapter = new LoopPagerAdapter(adapter);
        super.setAdapter(mAdapter);
        // Starts on raw 1, the first real page, rather than on the copy at raw 0.
        setCurrentItem(1, false);

        if (indicator != null) {
            // The indicator is sized to the real count and starts on dot 0, so it must be added
            // before setAdapter for this to happen.
            indicator.setIndicatorNum(adapter.getCount());
            indicator.setSelectorIndicator(getCurrentItemByLoopViewPager());
        }
    }

    /**
     * time is the period in milliseconds. It must be positive, because Timer.schedule rejects a
     * period of zero or less.
     */
    public void startAutoScroll(int time) {
        this.time = time;

        // The Handler binds to the calling thread's Looper, so this must be called on a thread
        // that has one, normally the UI thread, since it moves pages.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                // With count 3, ticks carry 0, 1, 2 and then 3. The value 3 shows real page 0 and
                // sets nextItem to 1, so the following tick asks for page 1.
                int item = msg.arg1;
                if (item == count) {
                    nextItem = 1;
                    setCurrentItemByLoopViewPager(0, true);
                } else {
                    setCurrentItemByLoopViewPager(item, true);
                }
            }
        };
        // Cancelling the previous Timer keeps only one tick source running, even if this is called
        // repeatedly.
        if (timer != null) timer.cancel();
        timer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                // Runs on the Timer thread, so it only posts the index; the page change happens in
                // handleMessage. nextItem is not reset on restart, so the sequence continues from
                // where it stopped.
                Message message = new Message();
                message.arg1 = nextItem;  //位置
                nextItem++;
                handler.sendMessage(message);
            }
        };
        // The first tick fires at once, then one fires every time milliseconds. Each call replaces
        // the Timer of the call before.
        timer.schedule(task, 0, time);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Auto-scroll stopped when the view was detached starts again when it comes back.
        if (time > 0 && timer == null) startAutoScroll(time);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The Timer thread would otherwise keep running and keep this view alive once it is gone.
        if (timer != null) {
            timer.cancel();
            // Clearing the field is what lets onAttachedToWindow tell that auto-scroll needs
            // restarting.
            timer = null;
        }
        super.onDetachedFromWindow();
    }

    public void setCurrentItemByLoopViewPager(int i,boolean smoothScroll){
        // Converts a real index to a raw position by adding one for the leading copy page.
        setCurrentItem(i + 1,smoothScroll);
    }

    public int getCurrentItemByLoopViewPager(){
        // Converts back by subtracting one; on the copy pages this yields -1 or n.
        return getCurrentItem() - 1;
    }


    private class LoopPagerAdapter extends PagerAdapter {

        private PagerAdapter adapter;

        public LoopPagerAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            // Forwards change notifications from the caller's adapter so that the pager re-reads
            // the wrapper's count.
            adapter.registerDataSetObserver(new DataSetObserver() {

                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount() + 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int i;
            // Maps raw positions to real ones; with 3 real pages, raw 0 maps to 2, raw 4 maps to
            // 0, and raw 1–3 map to 0–2.
            if (position == 0) {
                i = adapter.getCount() - 1;
            } else if (position == adapter.getCount() + 1) {
                i = 0;
            } else {
                i = position - 1;
            }

            return adapter.instantiateItem(container, i);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return adapter.isViewFromObject(view, object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The raw wrapper position is passed on unchanged, unlike instantiateItem, which maps
            // it.
            adapter.destroyItem(container, position, object);
        }
    }

    /**
     * 传递page状态
     */
    public interface OnPageChangeListenerByLoopViewPager {

        /**
         * @param state
         * @see #SCROLL_STATE_IDLE
         * @see #SCROLL_STATE_DRAGGING
         * @see #SCROLL_STATE_SETTLING
         */
        void onPageScrollStateChanged(int state);

        /**
         * @param position             当前正在选择的page
         * @param positionOffset       滑动偏移量的百分比， (0,1)
         * @param positionOffsetPixels 滑动偏移量的像素值
         */
        void onPageScrolled(int position, float positionOffset,
                            int positionOffsetPixels);

        /**
         * 当前滑动到该角标位置
         */
        void onPageSelected(int position);
    }

    /**
     * 设置页面变化监听
     */
    public void addOnPageChangeListenerByLoopViewPager(OnPageChangeListenerByLoopViewPager listener) {
        // Holds one listener; a later call replaces the earlier one.
        this.listener = listener;
    }

    public void addIndicator(PagerTabIndicator indicator) {
        // Set this before setAdapter; only then is the indicator given its count and its first
        // dot.
        this.indicator = indicator;
    }

}
