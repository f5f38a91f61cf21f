/*
 * Looks up the bar layout, back button, title, action text and right image button under one root
 * view, once, in the constructor, and keeps them in fields. Each method then checks its own view
 * for null, so a layout holding only some of these ids still works, and a missing root leaves
 * every field null. The constructor installs a default back listener that finishes the activity,
 * and setOnBackClickListener replaces it.
 */
package com.seltarel.socialgame.www.impl;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.able.TitleBar;

/**
 * Title bar of layout_title_bar. When the root has no title bar every method does nothing and
 * the getters return null. The back button finishes the activity unless another listener is set.
 */
public class TitleBarImpl implements TitleBar {

    private Context context;
    private View layout;
    private ImageButton back;
    private TextView title;
    private TextView action;
    private ImageButton right;

    public TitleBarImpl(Activity activity) {
        // Searching from the decor view finds the bar anywhere in the activity's window, so the
        // activity's content view must already be set when this runs, or every field comes back
        // null.
        this(activity, activity.getWindow().getDecorView());
    }

    public TitleBarImpl(Context context, View root) {
        this.context = context;
        // With no root every view field stays null, and all the methods below fall through their
        // null checks.
        if (root == null) {
            return;
        }
        layout = root.findViewById(R.id.layout_title_bar);
        back = (ImageButton) root.findViewById(R.id.ibtn_back);
        title = (TextView) root.findViewById(R.id.tv_title);
        action = (TextView) root.findViewById(R.id.tv_action);
        right = (ImageButton) root.findViewById(R.id.ibtn_right);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check is on the context kept in the field; with a non-Activity context
                    // the default back button does nothing.
                    if (TitleBarImpl.this.context instanceof Activity) {
                        ((Activity) TitleBarImpl.this.context).finish();
                    }
                }
            });
        }
    }

    @Override
    public void initTitle(String s) {
        if (title != null) {
            title.setText(s);
        }
    }

    @Override
    public void setAction(String Right_Text, int backgroundRes, View.OnClickListener listener) {
        // The two-argument overload sets the text, the listener and the visibility first; only the
        // background is added here.
        setAction(Right_Text, listener);
        if (action != null) {
            action.setBackgroundResource(backgroundRes);
        }
    }

    @Override
    public void setAction(String Right_Text, View.OnClickListener listener) {
        if (action != null) {
            action.setText(Right_Text);
            action.setOnClickListener(listener);
            action.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnBackClickListener(View.OnClickListener listener) {
        if (back != null) {
            // Replaces the default finish-on-back listener, so this button no longer finishes the
            // activity.
            back.setOnClickListener(listener);
        }
    }

    @Override
    public void setActionTextColor(int c) {
        if (action != null) {
            action.setTextColor(c);
        }
    }

    @Override
    public void isVisibleBack(boolean b) {
        if (back != null) {
            // GONE rather than INVISIBLE, so the hidden button gives up its space in the bar.
            back.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public TextView getRightText() {
        return action;
    }

    @Override
    public TextView getTitleView() {
        return title;
    }

    @Override
    public void setRightDraw(int Res, View.OnClickListener listener) {
        if (right != null) {
            right.setImageResource(Res);
            right.setOnClickListener(listener);
            right.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void isVisibleRightDraw(boolean b) {
        if (right != null) {
            right.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * false makes the bar transparent, true gives it back the red background.
     */
    @Override
    public void isShowBg(boolean b) {
        if (layout != null) {
            layout.setBackgroundColor(ContextCompat.getColor(context, b ? R.color.red : R.color.transparent));
        }
    }

    @Override
    public void setRedStyle() {
        if (layout != null) {
            // Same result as isShowBg(true).
            layout.setBackgroundColor(ContextCompat.getColor(context, R.color.red));
        }
    }
}
