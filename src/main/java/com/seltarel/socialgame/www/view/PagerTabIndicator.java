package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.seltarel.socialgame.www.utils.DipConvertUtils;

/**
 * Row of dots under the banner: one dot per page, the current page's dot is white, the others grey.
 */
public class PagerTabIndicator extends LinearLayout {

    /**
     * Kept to create the dot views and to convert dp for their size.
     */
    private Context context;

    public PagerTabIndicator(Context context) {
        super(context);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    public PagerTabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setGravity(Gravity.CENTER);
    }

    /**
     * 设置小点的个数
     */
    public void setIndicatorNum(int count) {
        // Old dots are removed first, so calling this again replaces them instead of adding more.
        removeAllViews();
        // Each dot is 8 dp square with 4 dp margins on every side. At density 2 that is 16 px
        // dots, 8 px margins, and 32 px from one dot's start to the next.
        int size = DipConvertUtils.DipToPx(context, 8);
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, size / 2, size / 2, size / 2);
            dot.setLayoutParams(params);
            addView(dot);
        }
        // Colours the new dots with the first selected. With count 0 the call returns at once.
        setSelectorIndicator(0);
    }

    /**
     * 选中第几个小点, out-of-range indexes are clamped to the first or last dot.
     */
    public void setSelectorIndicator(int index) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        // Example with 3 dots: index 5 becomes 2 and index -1 becomes 0.
        if (index < 0) {
            index = 0;
        } else if (index >= count) {
            index = count - 1;
        }
        for (int i = 0; i < count; i++) {
            // Each dot gets its own new oval drawable on every call, replacing the previous
            // background.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            // The unselected colour is grey at alpha 0x99, that is 153 of 255, about 60% opacity.
            drawable.setColor(i == index ? Color.WHITE : Color.argb(0x99, 0x99, 0x99, 0x99));
            getChildAt(i).setBackground(drawable);
        }
    }
}
