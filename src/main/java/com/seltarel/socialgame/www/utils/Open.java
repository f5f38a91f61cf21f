/*
 * Starts system screens from a context: a viewer for a URL, the wireless settings, or the dialer
 * with a number filled in.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开系统界面 工具类
 */
public class Open {

    public static void OpenBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void OpenNetworkSetting(Context context) {
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }

    public static void OpenPhone(Context context, String tel) {
        // ACTION_DIAL only fills in the dialer and places no call, so it needs no call permission.
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tel)));
    }
}
