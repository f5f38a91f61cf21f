// Stand-in for the EaseMob chat SDK 2.x chat manager (com.easemob.chat.EMChatManager).
// No chat server: login records the current user on the device, sent messages go into the
// device-local store (EMChatDB), and messages other accounts of this device sent to the user
// are reported as new messages after the user logs in. Callbacks and events run on the main thread.
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EMChatManager {

    private static final EMChatManager instance = new EMChatManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EMEventListener> listeners = new ArrayList<>();

    public static EMChatManager getInstance() {
        return instance;
    }

    public void login(final String username, String password, final EMCallBack callback) {
        if (TextUtils.isEmpty(username)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(1, "username is empty");
                }
            });
            return;
        }
        prefs().edit().putString("current_user", username).apply();
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
                if (!username.equals(getCurrentUser())) {
                    return;
                }
                for (EMMessage message : EMChat.getInstance().db.takeUnnotified(username)) {
                    for (EMEventListener listener : new ArrayList<>(listeners)) {
                        listener.onEvent(new EMNotifierEvent(EMNotifierEvent.Event.EventNewMessage, message));
                    }
                }
            }
        });
    }

    public void logout() {
        prefs().edit().remove("current_user").apply();
    }

    /** The logged-in user id, or null. */
    public String getCurrentUser() {
        return prefs().getString("current_user", null);
    }

    /** The nickname is only shown in push notifications, which this stand-in has none of. */
    public boolean updateCurrentUserNick(String nickname) {
        return true;
    }

    public EMConversation getConversationByType(String username, EMConversation.EMConversationType type) {
        EMMessage.ChatType chatType = EMMessage.ChatType.values()[type.ordinal()];
        EMChat.getInstance().db.ensureConversation(getCurrentUser(), username, chatType);
        return new EMConversation(username, chatType);
    }

    /** The current user's conversations by user or group id, including ones without messages. */
    public Hashtable<String, EMConversation> getAllConversations() {
        Hashtable<String, EMConversation> all = new Hashtable<>();
        for (Object[] row : EMChat.getInstance().db.conversations(getCurrentUser())) {
            all.put((String) row[0], new EMConversation((String) row[0], (EMMessage.ChatType) row[1]));
        }
        return all;
    }

    /** Stores the message; callback (may be null) gets onSuccess on the main thread. */
    public void sendMessage(EMMessage message, final EMCallBack callback) {
        EMChatDB db = EMChat.getInstance().db;
        db.insertMessage(message);
        db.ensureConversation(message.from, message.to, message.chatType);
        if (message.chatType == EMMessage.ChatType.Chat) {
            db.ensureConversation(message.to, message.from, message.chatType);
        }
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }

    /** New-message events are delivered on the main thread. */
    public void registerEventListener(EMEventListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    private SharedPreferences prefs() {
        return EMChat.getInstance().appContext.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE);
    }
}
