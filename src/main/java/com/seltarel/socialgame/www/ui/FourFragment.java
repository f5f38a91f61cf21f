/*
 * Supplies the fragment_four layout to BaseFragment and adds no view setup or listeners of its
 * own.
 */
package com.seltarel.socialgame.www.ui;

import android.view.View;

import com.seltarel.socialgame.www.R;
import com.seltarel.socialgame.www.base.BaseFragment;

public class FourFragment extends BaseFragment {

    @Override
    protected int getResource() {
        return R.layout.fragment_four;
    }

    @Override
    protected void init(View view) {

    }

    @Override
    protected void initListener() {

    }
}
