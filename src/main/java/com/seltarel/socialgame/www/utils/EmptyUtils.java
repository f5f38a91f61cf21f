package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.text.TextUtils;

public class EmptyUtils {

    /**
     * True when value is null or empty; msg is then shown as a toast.
     */
    public static boolean isEmpty_String(Context context, String value, String msg) {
        if (TextUtils.isEmpty(value)) {
            WindowsUtils.showToast(context, msg);
            return true;
        }
        return false;
    }
}
