// Stand-in for EaseUI 2.x's entry point (com.easemob.easeui.controller.EaseUI).
package com.easemob.easeui.controller;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.easeui.model.EaseNotifier;

public class EaseUI {

    private static final EaseUI instance = new EaseUI();

    private EaseNotifier notifier;

    public static EaseUI getInstance() {
        return instance;
    }

    public synchronized boolean init(Context context) {
        EMChat.getInstance().init(context);
        if (notifier == null) {
            notifier = new EaseNotifier(context.getApplicationContext());
        }
        // Always true here; EaseUI gives false outside the app's main process.
        return true;
    }

    public EaseNotifier getNotifier() {
        return notifier;
    }
}
