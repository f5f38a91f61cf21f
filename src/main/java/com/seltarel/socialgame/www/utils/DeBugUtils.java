/*
 * Writes info and error logs under Common.LOG_TAG_NAME and builds lists of placeholder objects for
 * testing layouts.
 */
package com.seltarel.socialgame.www.utils;

import android.util.Log;

import com.seltarel.socialgame.www.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * log输出与调试数据 工具类
 */
public class DeBugUtils {

    public static void log_i(String msg) {
        // Concatenating with "" turns a null msg into the text "null".
        Log.i(Common.LOG_TAG_NAME, "" + msg);
    }

    public static void log_e(String msg) {
        Log.e(Common.LOG_TAG_NAME, "" + msg);
    }

    /**
     * count placeholder items made with the no-arg constructor of clazz.
     */
    public static <T> List<T> getList(Class<T> clazz, int count) {
        List<T> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            try {
                // Needs an accessible no-arg constructor. Each failure is printed and skipped, so
                // the list can hold fewer than count items.
                list.add(clazz.newInstance());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return list;
    }
}
