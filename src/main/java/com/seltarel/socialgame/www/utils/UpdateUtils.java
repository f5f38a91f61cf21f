/*
 * Checks the server for a newer app version and reacts with dialogs. update reads the installed
 * versionName, sends it in a GET to the version-check endpoint and, when the response has data,
 * parses a CheckVersionBean and passes it to showDialog with the response status. showDialog shows
 * a forced or an optional update dialog, an up-to-date notice for checks the user started, or a
 * no-data notice. The update button opens the returned link in a browser. Request failures are
 * ignored.
 */
package com.seltarel.socialgame.www.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.bean.CheckVersionBean;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 更新工具类
 */
public class UpdateUtils {
    /**
     * The one-argument form always shows the loading dialog and, when no update exists, the
     * up-to-date notice.
     */
    public static void update(Context context) {
        update(context, true);
    }

    public static void update(final Context context, final boolean isShowDialog) {
        // Stays null for a silent check and is passed to the callback as it is.
        LoadingDialog loadingDialog = null;
        if (isShowDialog) {
            /** 弹出检查更新的对话框 */
            loadingDialog = WindowsUtils.showLoadingDialog(context, "检查更新中");
        }
        final String version = getVersionName(context);
        DeBugUtils.log_i("version=" + version);

        HTTP.get(context, "api/system/checkversion?type=android&version=" + version, new PostCallBack_String(context, loadingDialog) {
            @Override
            public void success(PostBean bean, int code, ResponseInfo<String> responseInfo) {
                String jsonData = bean.getData();
                // An empty data field ends the flow with no dialog at all, whatever the status
                // says.
                if (!TextUtil.isEmpty(jsonData)) {
                    CheckVersionBean versionBean = JsonUtils.getBean(jsonData, CheckVersionBean.class);
                    UpdateUtils.showDialog(context, versionBean, bean.getStatus(), bean.getMsg(), version, isShowDialog);
                }
            }

            @Override
            public void failure(HttpException e, String s) {
                //不关心失败了
            }
        });
    }

    /**
     * 显示对话框
     *
     * @param versionBean
     * @param isShowDialog
     */
    private static void showDialog(Context context, CheckVersionBean versionBean, String status, String msg, String version, boolean isShowDialog) {
        // Status "1" means a new version, "0" the latest version and "-1" no data; any other
        // status, or a forced_updates value other than "1" or "0", shows nothing.
        if ("1".equals(status)) {   //发现新版本
            if ("1".equals(versionBean.getForced_updates())) {
                //强制更新
                showUpdateDialog(context, versionBean, version, true);
            } else if ("0".equals(versionBean.getForced_updates())) {
                //非强制更新
                showUpdateDialog(context, versionBean, version, false);
            }
        } else if ("0".equals(status)) {//已是最新版本
            if (isShowDialog) {
                WindowsUtils.showDialog(context, "当前已是最新版本\n版本号：" + version, null);
            }
        } else if ("-1".equals(status)) {//没有软件信息
            // Unlike the up-to-date notice, this one appears even on a silent check.
            WindowsUtils.showDialog(context, "没有软件数据", null);
        }
    }

    /**
     * 显示升级对话框
     */
    private static void showUpdateDialog(final Context context, final CheckVersionBean bean, final String version, boolean isForced_updates) {
        AlertDialog.Builder updadeDialog = new AlertDialog.Builder(context);
        // The positive button opens the link from the response in a browser.
        updadeDialog.setMessage("当前版本：" + version + "\n发现新版本：" + bean.getLast_version()).setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Open.OpenBrowser(context, bean.getLink());
            }
        });
        // A forced dialog cannot be cancelled and has no cancel button, so the user can only
        // choose update.
        if (isForced_updates) {
            //强制更新
            updadeDialog.setCancelable(false);
        } else {
            //非强制更新
            updadeDialog.setNegativeButton("取消", null);
        }
        updadeDialog.show();
    }


    // -------获取版本号
    /**
     * 获取本地软件版本号名称
     */
    private static String getVersionName(Context context) {
        // This versionName is the value sent as the version query parameter.
        return getPackageInfo(context).versionName;
    }

    /**
     * 获取本地软件版本号
     */
    private static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    /**
     * Returns null if the package lookup throws, after printing the stack trace.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo pi = null;
        try {
            PackageManager pm = context.getPackageManager();
            pi = pm.getPackageInfo(context.getPackageName(),
                    PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pi;
    }


}
