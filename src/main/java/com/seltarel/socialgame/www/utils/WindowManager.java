/*
 * Returns the screen width or height in pixels, read from the activity's default display metrics
 * on every call.
 */
package com.seltarel.socialgame.www.utils;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸 工具类 (pixels)
 */
public class WindowManager {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }
}
