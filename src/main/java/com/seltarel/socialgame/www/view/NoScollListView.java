package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that does not scroll: it is as tall as all its rows, so it can sit inside a ScrollView.
 */
public class NoScollListView extends ListView {

    public NoScollListView(Context context) {
        super(context);
    }

    public NoScollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScollListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
