/*
 * Wraps the Easemob chat SDK. init registers one global listener for new messages. login and exit
 * sign the IM account in and out, and only log the login result. sendMessage opens ChatActivity
 * with the peer's ids and display data. saveToDB copies the sender and group names and avatars
 * carried in message attributes into the local friend and team tables. For each incoming message,
 * init's listener runs these steps in order: save to the database, send the broadcast, then post a
 * notification if the chat is not open.
 */
package com.seltarel.socialgame.www.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.easeui.controller.EaseUI;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.TeamBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.circie.activity.ChatActivity;

/**
 * 环信 工具类
 */
public class EMChatUtils {

    /**
     * Every received message is saved to the local database and announced with the
     * "action_em_message" broadcast, and notified unless its conversation is open in ChatActivity.
     */
    public static void init(final Context context) {
        EMChatManager.getInstance().registerEventListener(new EMEventListener() {
            @Override
            public void onEvent(EMNotifierEvent event) {
                // Other SDK events are ignored.
                if (event.getEvent() == EMNotifierEvent.Event.EventNewMessage) {
                    EMMessage message = (EMMessage) event.getData();
                    // Saved before the broadcast, so receivers that read the friend or team tables
                    // already find this sender.
                    saveToDB(context, message);
                    context.sendBroadcast(new Intent(Common.ACTION_EM_MESSAGE));
                    // A group message is keyed by its recipient, the chat group id. A single-chat
                    // message is keyed by its sender.
                    String chatId = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
                    // Example: if ChatActivity is showing user A and a message arrives from A, no
                    // notification is posted; a message from B is notified.
                    if (ChatActivity.activityInstance == null || !chatId.equals(ChatActivity.activityInstance.getToChatUsername())) {
                        EaseUI.getInstance().getNotifier().onNewMsg(message);
                    }
                }
            }
        });
    }

    public static void login(Context context, final String userId, String imToken) {
        EMChatManager.getInstance().login(userId, imToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The result is only logged; callers are not told whether login succeeded.
                DeBugUtils.log_i("EMChat login success id=" + userId);
            }

            @Override
            public void onError(int code, String message) {
                DeBugUtils.log_i("EMChat login error code=" + code + " message=" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    public static void exit(Context context) {
        EMChatManager.getInstance().logout();
    }

    /**
     * Opens ChatActivity. chatType 1 is a single chat with the user toChatId, 2 a group chat in the
     * chat group toChatId of the group teamId.
     */
    public static void sendMessage(Context context, String teamId, String toChatId, int chatType, String toNickName, String headBgName) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(ChatActivity.ID, toChatId);
        intent.putExtra(ChatActivity.TEAM_ID, teamId);
        intent.putExtra(ChatActivity.CHAT_TYPE, chatType);
        intent.putExtra(ChatActivity.TO_NICK_NAME, toNickName);
        intent.putExtra(ChatActivity.HEAD_BG_NAME, headBgName);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Stores the sender's nickname and avatar (when the message carries them) and, for a group
     * message, the group's title and avatar under its group id, with the chat group id as im_id.
     */
    public static void saveToDB(Context context, EMMessage message) {
        if (context == null || message == null) {
            return;
        }
        // Absent attributes come back as the null default, so a message without a nickname saves
        // no user.
        String nickName = message.getStringAttribute(Common.NICK_NAME, null);
        if (!TextUtils.isEmpty(nickName)) {
            UserBean user = new UserBean();
            // The user row is keyed by the sender's IM user name.
            user.setId(message.getFrom());
            user.setNickname(nickName);
            user.setHead_link(message.getStringAttribute(Common.HEAD_NAME, null));
            FriendsDataUtils.save(context, user);
        }
        // Group messages save a team row even when the sender saved no nickname.
        if (message.getChatType() == EMMessage.ChatType.GroupChat) {
            TeamBean team = new TeamBean();
            team.setId(message.getStringAttribute(Common.TEAM_ID, null));
            // The team id comes from the message attribute. im_id is the chat group the message
            // was sent to.
            team.setIm_id(message.getTo());
            team.setTitle(message.getStringAttribute(Common.TO_NICK_NAME, null));
            team.setHead_link(message.getStringAttribute(Common.HEAD_BG_NAME, null));
            TeamsDataUtils.save(context, team);
        }
    }
}
