package com.seltarel.socialgame.www.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

/**
 * Registers, on construction, a receiver for the app's own global broadcasts
 * (Context.sendBroadcast(new Intent(action))) and forwards them to the callback on the main
 * thread, until unregisterReceiver().
 */
public class ReceiverHelper {

    private Context context;
    private BroadcastReceiver receiver;

    public ReceiverHelper(Context context, String action, final CallBack callBack) {
        this.context = context;
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callBack.onReceive(context, intent);
            }
        };
        IntentFilter filter = new IntentFilter(action);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Android 13+ needs the flag; not exported still receives the app's own broadcasts.
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }

    public void unregisterReceiver() {
        context.unregisterReceiver(receiver);
    }

    public interface CallBack {
        void onReceive(Context context, Intent intent);
    }
}
