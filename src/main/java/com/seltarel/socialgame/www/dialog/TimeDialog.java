/*
 * Wraps a TimeSelector that lets the user pick a date and time from now up to the year 3000. The
 * given ResultHandler is passed straight to the selector, and show displays it.
 */
package com.seltarel.socialgame.www.dialog;

import android.content.Context;

import com.seltarel.socialgame.www.utils.TimeUtils;

import org.feezu.liuli.timeselector.TimeSelector;

public class TimeDialog {
    private Context context;
    private TimeSelector timeSelector;

    public TimeDialog(Context context, TimeSelector.ResultHandler handler) {

        this.context = context;

        // The start bound is the current time, in the same year-month-day hour:minute layout as
        // the end bound.
        String now_time = TimeUtils.getNowTime("yyyy-MM-dd HH:mm");
        String bigTime = "3000-1-1 00:00";
        timeSelector = new TimeSelector(context, handler, now_time, bigTime);

        //设置滚动条进入滑动的档位数
        timeSelector.setScrollUnit(TimeSelector.SCROLLTYPE.YEAR, TimeSelector.SCROLLTYPE.MONTH,
                TimeSelector.SCROLLTYPE.DAY, TimeSelector.SCROLLTYPE.HOUR, TimeSelector.SCROLLTYPE.MINUTE);
    }

    public void show() {
        timeSelector.show();
    }

}
