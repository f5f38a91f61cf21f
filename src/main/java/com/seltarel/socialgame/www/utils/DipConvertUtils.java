/*
 * Converts dp to pixels by density, rounded to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 = 5.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;

public class DipConvertUtils {

    public static int DipToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
