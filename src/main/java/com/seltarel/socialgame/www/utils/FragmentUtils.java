/*
 * Switches between tab fragments in one container using a single transaction. The selected
 * fragment is added on its first use and shown. Every other fragment that is already added is
 * hidden, so its state is kept.
 */
package com.seltarel.socialgame.www.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

public class FragmentUtils {

    /**
     * Adds fragments.get(index) to the container the first time, shows it and hides the others.
     */
    public static void ShowFragment(FragmentManager fm, int containerId, List<Fragment> fragments, int index) {
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            // An index outside the list selects nothing, so every added fragment ends up hidden.
            if (i == index) {
                if (!fragment.isAdded()) {
                    transaction.add(containerId, fragment);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        // Nothing changes until this commit, which runs asynchronously.
        transaction.commit();
    }
}
