/*
 * A two-tab title bar that stays in step with a ViewPager in both directions and reports
 * sort-order toggles. Constructing it inflates the layout, finds the radio group, publish button
 * and sort button, and wires their listeners. setViewPager must be called afterwards to link the
 * pager. Until then, radio clicks change no page. The sort button flips SORT_MODEL between the two
 * constants and passes the new value to the single OnSortChangeListener.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.seltarel.socialgame.www.R;

/**
 * @描述 活动详情页ViewPager的头部控件
 */
public class ActiveTitleBar_One extends LinearLayout {

    private RadioGroup radioGroup;
    private Button publish;
    private ImageButton sort;
    private Context context;
    private ViewPager viewPager;
    private OnSortChangeListener listener;

    /**
     * SORT_DESC and SORT_ASC are the two values SORT_MODEL takes and the values OnSortChange
     * receives.
     */
    public static int SORT_DESC = 1;        //降序模式
    public static int SORT_ASC = 2;         //升序模式
    /**
     * Starts in descending mode, so the first sort click reports SORT_ASC (2) and the second
     * reports SORT_DESC (1).
     */
    private int SORT_MODEL = SORT_DESC;

    public ActiveTitleBar_One(Context context) {
        super(context);
        this.context = context;
        init();
    }

    //接口回掉的方式
    public interface OnSortChangeListener {
        /**
         * Receives the mode after it has been toggled, not the mode before the click.
         */
        void OnSortChange(int sortModel);
    }

    //set一个ViewPager到自定义控件中
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;

        //viewPager滑动时改变RadioGrop的Checked状态
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The radio group's child index is used as the page position, so the buttons must
                // sit in the layout in page order. Checking the button fires the group listener,
                // which calls setCurrentItem with the page that is already current.
                if(radioGroup != null)
                    ((RadioButton)radioGroup.getChildAt(position)).setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public ActiveTitleBar_One(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ActiveTitleBar_One(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // The view is inflated with no parent and then attached with addView, so the layout's root
        // is wrapped in this LinearLayout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_active_title_bar, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_RadioGroup);
        publish = (Button) view.findViewById(R.id.btn_publish);
        sort = (ImageButton) view.findViewById(R.id.ibtn_sort);

        addView(view);

        // Runs after the findViewById calls because the listeners are set on radioGroup and sort.
        initListener();
    }

    //设置监听
    private void initListener() {
        //设置RadioGroup监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (viewPager != null) {
                    // Only the two known button ids map to pages 0 and 1; any other checked id
                    // leaves the pager unchanged.
                    switch (checkedId) {
                        case R.id.rb_RadioButton_01:
                            viewPager.setCurrentItem(0);
                            break;
                        case R.id.rb_RadioButton_02:
                            viewPager.setCurrentItem(1);
                            break;
                    }
                }
            }
        });

        //排序Button的监听，在升序和降序之间切换
        sort.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mode changes only while a listener is set, so clicks made before
                // setOnSortChangeListener are ignored rather than counted.
                if(listener != null) {
                    if(SORT_MODEL == SORT_ASC)
                        SORT_MODEL = SORT_DESC;
                    else
                        SORT_MODEL = SORT_ASC;

                    listener.OnSortChange(SORT_MODEL);
                }
            }
        });
    }

    //设置Publish Button的监听
    public void setOnPublishClickListener(OnClickListener listener) {
        // Hands the listener straight to the publish button; a later call replaces an earlier one.
        publish.setOnClickListener(listener);
    }

    //set排序状态监听
    public void setOnSortChangeListener(OnSortChangeListener listener) {
        // Holds one listener only; a later call replaces the earlier one.
        this.listener = listener;
    }
}
