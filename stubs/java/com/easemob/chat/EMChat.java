// Stand-in for the EaseMob chat SDK 2.x entry point (com.easemob.chat.EMChat).
// No chat server: init opens the device-local message store used by EMChatManager.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

    private static final EMChat instance = new EMChat();

    Context appContext;
    EMChatDB db;

    public static EMChat getInstance() {
        return instance;
    }

    /** May be called more than once (the app calls it, and EaseUI.init calls it again). */
    public synchronized void init(Context context) {
        if (db != null) {
            return;
        }
        appContext = context.getApplicationContext();
        db = new EMChatDB(appContext);
    }

    /** Nothing is logged by this stand-in. */
    public void setDebugMode(boolean debugMode) {
    }
}
