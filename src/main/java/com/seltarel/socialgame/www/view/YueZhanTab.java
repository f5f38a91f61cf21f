/*
 * Builds a row of game tabs in the RadioGroup of an inflated layout, one text-only RadioButton per
 * game. loadData takes the list from the static Common.Tab_Beans cache, or fetches it with GetGame
 * and stores it there. initTabs then rebuilds the buttons, tells the load listener, and checks the
 * first tab, which fires the checked-change listener. A cached list is applied synchronously
 * inside loadData, so both listeners should be set before calling it. A failed fetch leaves the
 * tabs empty and the cache unset, so a later loadData tries again.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.http.utils.GetGame;
import com.seltarel.socialgame.www.utils.DipConvertUtils;

import java.util.List;

/**
 * Horizontal game tabs, one RadioButton per game. Nothing is shown until loadData is called.
 */
public class YueZhanTab extends LinearLayout {

    private Context context;

    private RadioGroup radioGroup;

    private OnLoadDataListener onLoadDataListener;
    private OnItemCheckedChangeListener onItemCheckedChangeListener;

    public YueZhanTab(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public YueZhanTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Inflated with no parent, so the layout root's own layout parameters are dropped; addView
        // supplies full width and wrap-content height instead.
        View view = LayoutInflater.from(context).inflate(R.layout.view_v_yuezhan_tab, null);
        radioGroup = (RadioGroup) view.findViewById(R.id.rg_v_tab);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 加载游戏列表. The cached Common.Tab_Beans is used when present, otherwise the list is fetched
     * and cached there.
     */
    public void loadData() {
        // Once filled, the static cache serves every instance and this method never refetches it.
        if (Common.Tab_Beans != null) {
            initTabs(Common.Tab_Beans);
        } else {
            GetGame.get(context, new GetGame.CallBack() {
                @Override
                public void OnSuccess(List<GameListBean> beans, int statusCode, ResponseInfo<String> json) {
                    Common.Tab_Beans = beans;
                    initTabs(beans);
                }

                // A failure is ignored: no tabs are built and no listener is called.
                @Override
                public void OnFailure(HttpException exception, String reason) {
                }
            });
        }
    }

    /**
     * OnLoadDataSuccess is called before the first tab is checked, so the listener can build its
     * pages first.
     */
    private void initTabs(final List<GameListBean> beans) {
        // Clears the buttons from an earlier load, so a second call does not duplicate tabs.
        radioGroup.removeAllViews();

        // A state list matches in order, so the checked entry must come first; the empty set
        // matches every other state.
        ColorStateList textColor = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{ContextCompat.getColor(context, R.color.text_red), ContextCompat.getColor(context, R.color.text_black)});
        int padding = DipConvertUtils.DipToPx(context, 15);

        for (int i = 0; i < beans.size(); i++) {
            final GameListBean bean = beans.get(i);
            final int position = i;
            final RadioButton radioButton = new RadioButton(context);
            // RadioGroup keeps its single checked choice by child id, so buttons without distinct
            // ids would not uncheck each other.
            radioButton.setId(View.generateViewId());
            // Removes the radio circle so only the text shows.
            radioButton.setButtonDrawable(null);
            radioButton.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
            radioButton.setGravity(Gravity.CENTER);
            radioButton.setPadding(padding, 0, padding, 0);
            radioButton.setTextColor(textColor);
            radioButton.setText(bean.getTitle());
            radioGroup.addView(radioButton, new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // This fires both for the tab losing its check, with isChecked false, and for the one
            // gaining it. The listener field is read at event time, so it may be set after
            // loading.
            radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (onItemCheckedChangeListener != null) {
                        onItemCheckedChangeListener.OnItemCheckedChange(bean, position, bean.getTitle(), radioButton, isChecked);
                    }
                }
            });
        }

        if (onLoadDataListener != null) {
            onLoadDataListener.OnLoadDataSuccess(beans);
        }

        // With an empty list nothing is checked and no item callback fires.
        if (radioGroup.getChildCount() > 0) {
            ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        }
    }

    public void setOnLoadDataListener(OnLoadDataListener onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public void setOnItemCheckedChangeListener(OnItemCheckedChangeListener onItemCheckedChangeListener) {
        this.onItemCheckedChangeListener = onItemCheckedChangeListener;
    }

    public interface OnLoadDataListener {
        void OnLoadDataSuccess(List<GameListBean> beans);
    }

    public interface OnItemCheckedChangeListener {
        void OnItemCheckedChange(GameListBean bean, int position, String title, RadioButton view, boolean isChecked);
    }
}
