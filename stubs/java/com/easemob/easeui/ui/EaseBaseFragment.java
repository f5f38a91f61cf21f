// Stand-in for EaseUI 2.x's base fragment (com.easemob.easeui.ui.EaseBaseFragment): a support
// Fragment whose subclasses build their views in code, including the title bar, and get
// initView() then setUpView() once the activity is created.
package com.easemob.easeui.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class EaseBaseFragment extends Fragment {

    protected TextView titleBar;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
        setUpView();
    }

    protected abstract void initView();

    protected abstract void setUpView();

    /** A red title strip with centred white text. */
    TextView createTitleBar() {
        titleBar = new TextView(getActivity());
        titleBar.setGravity(Gravity.CENTER);
        titleBar.setTextColor(Color.WHITE);
        titleBar.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleBar.setBackgroundColor(Color.rgb(0xD0, 0x33, 0x33));
        titleBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(48)));
        return titleBar;
    }

    int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
