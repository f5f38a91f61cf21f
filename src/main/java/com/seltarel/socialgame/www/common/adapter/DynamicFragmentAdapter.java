package com.seltarel.socialgame.www.common.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one page of tags in the container at a time. A page's fragment is created and added the
 * first time it is loaded; switching hides the others and keeps their state.
 */
public class DynamicFragmentAdapter {

    private Context context;
    private List<FragmentTag> tags;
    private int containerId;
    private FragmentManager fm;

    public DynamicFragmentAdapter(Context context, List<FragmentTag> tags, int containerId, FragmentManager fm) {
        this.context = context;
        this.tags = tags;
        this.containerId = containerId;
        this.fm = fm;
    }

    public void loadFragment(int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tags.size(); i++) {
            FragmentTag tag = tags.get(i);
            if (i == index) {
                if (tag.fragment == null) {
                    tag.fragment = Fragment.instantiate(context, tag.clazz.getName(), tag.args);
                    transaction.add(containerId, tag.fragment, tag.tag);
                }
                transaction.show(tag.fragment);
            } else if (tag.fragment != null) {
                transaction.hide(tag.fragment);
            }
        }
        transaction.commit();
    }
}
