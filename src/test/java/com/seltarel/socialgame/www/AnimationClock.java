package com.seltarel.socialgame.www;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Shadow for all tests (robolectric.properties): the paused looper's clock stands still while it runs
 * posted work, so a scroll that re-posts itself until its time is up (ultra-ptr's frames in WebFragment and
 * the Me tab, run by autoRefresh) would spin for minutes. Animation time moves on 100 ms at each reading.
 */
@Implements(AnimationUtils.class)
public class AnimationClock {
    private static long passed;

    @Implementation
    protected static long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis() + (passed += 100);
    }
}
