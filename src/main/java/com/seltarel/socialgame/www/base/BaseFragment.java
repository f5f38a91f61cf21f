/*
 * Gives subclasses a one-time setup path: they supply the layout id and two setup hooks. Fields
 * injected by xUtils and the title bar are ready before init is called.
 */
package com.seltarel.socialgame.www.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.seltarel.socialgame.www.able.TitleBar;
import com.seltarel.socialgame.www.impl.TitleBarImpl;

/**
 * The root view is built once, with injection, title bar, init and initListener, and reused when
 * the view is created again.
 */
public abstract class BaseFragment extends Fragment {

    protected View rootView;
    protected TitleBar titleBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // attachToRoot is false, so the fragment system, not this method, adds the returned
            // view to the container.
            rootView = inflater.inflate(getResource(), container, false);
            ViewUtils.inject(this, rootView);
            titleBar = new TitleBarImpl(getActivity(), rootView);
            init(rootView);
            initListener();
        }
        // A view may have only one parent, so detaching it from its old container avoids an error
        // when it is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getResource();

    protected abstract void init(View rootView);

    protected abstract void initListener();
}
