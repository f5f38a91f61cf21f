/*
 * Formats timestamps as text with a SimpleDateFormat pattern chosen by the caller, either from a
 * seconds value held in a string or from the current clock.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;

import java.text.SimpleDateFormat;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class TimeUtils {
    //将秒级时间戳按指定格式格式化
    public static  String FormatTime(Context context, String time,String Format) {
        String format_time;
        if (TextUtil.isEmpty(time)) {
            format_time = "";
        } else {
            // Appending "000" turns seconds into milliseconds as text: "1500000000" becomes
            // 1500000000000. This value is then formatted in the default time zone. Non-numeric
            // input makes new Long throw.
            String new_time = time + "000";
            SimpleDateFormat date = new SimpleDateFormat(Format);
            Long n = new Long(new_time);
            format_time = date.format(n);
        }
        return format_time;
    }
    public static String getNowTime(String Format){
        // The current milliseconds go through String to Long and are then formatted the same way
        // as in FormatTime.
        String now_time = String.valueOf(System.currentTimeMillis());
        SimpleDateFormat date = new SimpleDateFormat(Format);
        Long n = new Long(now_time);
        return date.format(n);
    }

}
