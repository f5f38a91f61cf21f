package com.seltarel.socialgame.www.common.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * What DynamicFragmentAdapter needs to create a page: tag (may be null), class and arguments.
 */
public class FragmentTag {

    String tag;
    Class<? extends Fragment> clazz;
    Bundle args;
    Fragment fragment;

    public FragmentTag(String tag, Class<? extends Fragment> clazz, Bundle args) {
        this.tag = tag;
        this.clazz = clazz;
        this.args = args;
    }
}
