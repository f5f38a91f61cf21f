/*
 * A two-tab title bar in which each tab opens its own drop-down menu popup. The tab labels and the
 * pair of popups to build come from a model value read from the XML attribute. init runs after
 * initStyle so that it can branch on that model. The one-argument constructor reads no attributes
 * and stays in MODEL_EVENT. Both tabs share one click handler, which shows the popup for the
 * current model and tab. setOnPopupWindowsShowListener gives the same listener to whichever popups
 * exist.
 */
package com.seltarel.socialgame.www.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.popupwindows.MenuDownPopupWin;

public class ActiveTitleBar_Two extends LinearLayout implements View.OnClickListener {

    /**
     * These are the values expected from the model attribute; each picks a different pair of
     * popups in init and onClick.
     */
    public static final int MODEL_EVENT = 0;
    public static final int MODEL_YUE_ZHAN = 1;

    private RelativeLayout tab_01;
    private RelativeLayout tab_02;
    private TextView text_01;
    private TextView text_02;

    //两种不同的model
    private int model = MODEL_EVENT;

    private Context context;

    private MenuDownPopupWin popupWin_EVENT_01;
    private MenuDownPopupWin popupWin_EVENT_02;
    private MenuDownPopupWin popupWin_YUE_ZHAN_01;
    private MenuDownPopupWin popupWin_YUE_ZHAN_02;

    /**
     * No attributes are available here, so model keeps its MODEL_EVENT default.
     */
    public ActiveTitleBar_Two(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ActiveTitleBar_Two(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Must come before init, because init builds the UI and popups for whatever model holds at
        // that point.
        initStyle(attrs);
        init();
    }

    public ActiveTitleBar_Two(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initStyle(attrs);
        init();
    }

    /**
     * 获取到布局文件中设置的属性值
     */
    private void initStyle(AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ActiveTitleBar_Two);
        // Any value other than 0 or 1 builds no menus, and tab clicks then show nothing.
        model = array.getInt(R.styleable.ActiveTitleBar_Two_model, MODEL_EVENT);
        array.recycle();

        Log.i("cdy", "model=" + model);
    }

    private void init() {
        // The layout is attached first and the tabs and texts are then looked up inside it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_active_title_bar_two, null);
        addView(view);

        tab_01 = (RelativeLayout) view.findViewById(R.id.tab_01);
        tab_02 = (RelativeLayout) view.findViewById(R.id.tab_02);
        text_01 = (TextView) view.findViewById(R.id.tv_text_01);
        text_02 = (TextView) view.findViewById(R.id.tv_text_02);

        // Only the branch for the current model builds popups, so the fields for the other model
        // stay null for the life of the view.
        if (model == MODEL_EVENT) {
            init_EVENT_UI();
            listener_EVENT_UI();
        } else if (model == MODEL_YUE_ZHAN) {
            init_YUE_ZHAN_UI();
        }

        listener();
    }

    /**
     * 活动界面UI样式
     */
    private void init_EVENT_UI() {
        // In event mode the first tab's text is hidden and the second tab gets a fixed label.
        text_01.setVisibility(View.GONE);
        text_02.setText("报名中");

        // Each popup receives the model and its tab index (0 for the first tab, 1 for the second).
        popupWin_EVENT_01 = new MenuDownPopupWin(context, model, 0);
        popupWin_EVENT_02 = new MenuDownPopupWin(context, model, 1);

    }

    /**
     * 约战界面的UI样式
     */
    private void init_YUE_ZHAN_UI() {
        popupWin_YUE_ZHAN_01 = new MenuDownPopupWin(context, model, 0);
        popupWin_YUE_ZHAN_02 = new MenuDownPopupWin(context, model, 1);
    }

    /**
     * 活动界面的事件监听
     */
    private void listener_EVENT_UI() {
    }

    /**
     * Both tabs use this view as their click listener, so onClick tells them apart by id.
     */
    private void listener() {
        tab_01.setOnClickListener(this);
        tab_02.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The tapped tab view is passed to show. A click opens only the popup for the current
        // model, so the null fields of the other model are never reached.
        switch (v.getId()) {
            case R.id.tab_01:
                if (model == MODEL_EVENT) {
                    popupWin_EVENT_01.show(v);
                } else if (model == MODEL_YUE_ZHAN) {
                    popupWin_YUE_ZHAN_01.show(v);
                }
                break;
            case R.id.tab_02:
                if (model == MODEL_EVENT) {
                    popupWin_EVENT_02.show(v);
                } else if (model == MODEL_YUE_ZHAN) {
                    popupWin_YUE_ZHAN_02.show(v);
                }
                break;
        }
    }

    /**
     * 设置菜单被点击的监听
     */
    public void setOnPopupWindowsShowListener(MenuDownPopupWin.OnPopupWindowsShowListener listener) {
        // The null checks are needed because only the popups of the current model were created;
        // each created popup gets the same listener.
        if(popupWin_EVENT_01 != null)
            popupWin_EVENT_01.setOnPopupWindowsShowListener(listener);

        if(popupWin_EVENT_02 != null)
            popupWin_EVENT_02.setOnPopupWindowsShowListener(listener);

        if(popupWin_YUE_ZHAN_01 != null)
            popupWin_YUE_ZHAN_01.setOnPopupWindowsShowListener(listener);

        if(popupWin_YUE_ZHAN_02 != null)
            popupWin_YUE_ZHAN_02.setOnPopupWindowsShowListener(listener);
    }

}
