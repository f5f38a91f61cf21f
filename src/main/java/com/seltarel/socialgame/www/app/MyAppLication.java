/*
 * Sets up process-wide services when the application starts. attachBaseContext installs MultiDex
 * before onCreate runs. onCreate then starts location updates, push, chat and ShareSDK in that
 * order. Location fixes are written into the static Common.lat and Common.lng for the rest of the
 * app to read. Chat setup runs only in the process whose name equals the package name, and
 * getAppName finds the current process name by matching the pid against the running processes.
 */
package com.seltarel.socialgame.www.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.amap.api.location.AMapLocation;
import com.easemob.chat.EMChat;
import com.easemob.easeui.controller.EaseUI;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.object.Location;
import com.seltarel.socialgame.www.utils.DeBugUtils;
import com.seltarel.socialgame.www.utils.EMChatUtils;

import java.util.Iterator;
import java.util.List;

public class MyAppLication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        location();
        initJPush();
        initEMChat();
        ShareSDK.initSDK(this);
    }

    private void location() {
        final Location location = new Location(getApplicationContext());
        location.setonLocationChangedListener(new Location.onLocationChangedListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation, double lat, double lng) {
                DeBugUtils.log_i("定位");
                // A fix with zero latitude or longitude is ignored, so Common keeps its previous
                // coordinates, which start at 0,0.
                if (lat != 0 && lng != 0) {
                    Common.lat = lat;
                    Common.lng = lng;
                    DeBugUtils.log_i("lat=" + lat + "  lng=" + lng);
                    if (Common.lat != 0 && Common.lng != 0) {

                    }
                }
            }
        });

    }

    private void initJPush() {
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    private void initEMChat() {
        int pid = android.os.Process.myPid();
        String processAppName = getAppName(pid);
        // 只在以包名命名的主进程中初始化环信SDK，其他进程直接返回

        if (processAppName == null || !processAppName.equalsIgnoreCase("com.seltarel.socialgame.www")) {
            DeBugUtils.log_e("enter the service process!");
            return;
        }

        //初始化
        EMChat.getInstance().init(this);
        EMChat.getInstance().setDebugMode(true);

        EMChatUtils.init(this);

        EaseUI.getInstance().init(getApplicationContext());
    }

    /**
     * The result is null when no running process has the pid. It is also null when
     * getApplicationInfo throws for the matching process name, because the empty catch skips both
     * the assignment and the break.
     */
    private String getAppName(int pID) {
        String processName = null;
        ActivityManager am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        List l = am.getRunningAppProcesses();
        Iterator i = l.iterator();
        PackageManager pm = this.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pID) {
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
            }
        }
        return processName;
    }

    /**
     * This runs before onCreate, so classes in secondary dex files can be loaded before any SDK
     * initialisation there.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }


}
