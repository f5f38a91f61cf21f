// Stand-in for EaseUI 2.x's new-message notifier (com.easemob.easeui.model.EaseNotifier):
// one status-bar notification counting new messages, opening the app; reset() clears it.
package com.easemob.easeui.model;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.easemob.chat.EMMessage;

public class EaseNotifier {

    private static final int NOTIFY_ID = 341;
    private static final String CHANNEL_ID = "easemob_message";

    private final Context context;
    private final NotificationManager manager;
    private int count;

    public EaseNotifier(Context context) {
        this.context = context;
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Shows "sender nickname: text" and the number of new messages since the last reset. */
    public synchronized void onNewMsg(EMMessage message) {
        // Every call posts the notification, with no sound or vibration; EaseUI's notifier checks
        // the user's notification settings and, while the app is in the foreground, only plays a
        // tone or vibrates instead.
        count++;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "消息",
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getStringAttribute("nickName", message.getFrom()) + "："
                        + message.getBody().getMessage())
                .setNumber(count)
                .setAutoCancel(true);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(NOTIFY_ID, builder.build());
    }

    public synchronized void reset() {
        count = 0;
        manager.cancel(NOTIFY_ID);
    }
}
