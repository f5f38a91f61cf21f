/*
 * Four radio buttons act as one exclusive tab strip linked to an optional ViewPager. Exclusive
 * selection is kept by hand: when a button becomes checked, its listener unchecks the other three.
 * The same listener then moves the pager to that index and reports the index to
 * OnTabClickListener. setViewPager adds the reverse link, checking the button that matches each
 * selected page.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.utils.DeBugUtils;

import java.util.ArrayList;

public class CircleTitleBar extends LinearLayout {

    private Context context;

    private RadioButton radioButton_01, radioButton_02, radioButton_03, radioButton_04;

    private OnTabClickListener listener;

    //专门用来存储RadioButton,便于接下来的使用
    private ArrayList<RadioButton> RadioButtons;

    private ViewPager viewPager;

    public CircleTitleBar(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public CircleTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CircleTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_circle_title_bar, null);

        radioButton_01 = (RadioButton) view.findViewById(R.id.rb_RadioButton_01);
        radioButton_02 = (RadioButton) view.findViewById(R.id.rb_RadioButton_02);
        radioButton_03 = (RadioButton) view.findViewById(R.id.rb_RadioButton_03);
        radioButton_04 = (RadioButton) view.findViewById(R.id.rb_RadioButton_04);

        addView(view);

        // Buttons are added in this order, so list index 0–3 is both the tab index and the page
        // index.
        RadioButtons = new ArrayList<>();

        RadioButtons.add(radioButton_01);
        RadioButtons.add(radioButton_02);
        RadioButtons.add(radioButton_03);
        RadioButtons.add(radioButton_04);

        //监听
        listener();
    }

    private void listener() {
        for (int i = 0; i < RadioButtons.size(); i++) {
            // Each listener captures its own index, and that index decides which page it opens.
            RadioButtons.get(i).setOnCheckedChangeListener(new onChecked(i));
        }
    }

    /**
     * 监听到是否被选中
     */
    private class onChecked implements CompoundButton.OnCheckedChangeListener {
        int p;

        public onChecked(int p) {
            this.p = p;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Unchecking the other buttons calls back here with isChecked false, which is ignored;
            // only the newly checked button acts.
            if (isChecked) {
                //true表示被选中
                for (int j = 0; j < RadioButtons.size(); j++) {
                    if (j != p) {
                        // Calling setChecked(false) on a button that is already unchecked changes
                        // nothing and does not call its listener again.
                        RadioButtons.get(j).setChecked(false);
                    }
                }

                //把对应位置的Fragment显示出来
                if (viewPager != null) {
                    // When the check came from onPageSelected, the pager is already on p, so this
                    // does not change the page again.
                    viewPager.setCurrentItem(p);
                    DeBugUtils.log_i("==>" + p);
                }

                if (listener != null) {
                    // Fires on every check, including checks caused by swiping the pager, not only
                    // on taps.
                    listener.OnTabClick(p);
                }
            }
        }
    }

    public interface OnTabClickListener {
        void OnTabClick(int position);
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    //使viewPager和TitleBar关联在一起
    public void setViewPager(ViewPager viewPager){
        this.viewPager = viewPager;

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page position is used directly as the list index, which ties page 0–3 to the
                // four buttons.
                RadioButtons.get(position).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
