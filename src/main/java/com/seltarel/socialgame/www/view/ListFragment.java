/*
 * A base fragment that fixes the list layout, stores its pull list view in mPullListview before
 * calling the subclass's Init, and routes listener setup to InitListener.
 */
package com.seltarel.socialgame.www.view;

import android.view.View;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;

public abstract class ListFragment extends BaseFragment {
    protected PullListview mPullListview;

    @Override
    protected int getResource() {
        return R.layout.fragment_listivew;
    }

    @Override
    protected void init(View rootView) {
        // This is set before Init so that subclasses can use mPullListview there.
        mPullListview = (PullListview)rootView.findViewById(R.id.pull_listview);
        Init(rootView);
    }

    @Override
    protected void initListener() {
        InitListener();
    }

    public abstract void Init(View rootView);
    public abstract void InitListener();

}
