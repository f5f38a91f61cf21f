// Stand-in for the EaseMob chat SDK 2.x conversation (com.easemob.chat.EMConversation) of the
// current user with one user or one group, read from the device-local store.
package com.easemob.chat;

import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat
    }

    private final String username;
    private final EMMessage.ChatType type;

    EMConversation(String username, EMMessage.ChatType type) {
        this.username = username;
        this.type = type;
    }

    /** The peer's user id, or the group id for a group conversation. */
    public String getUserName() {
        return username;
    }

    public boolean isGroup() {
        return type == EMMessage.ChatType.GroupChat;
    }

    /** Oldest first. */
    public List<EMMessage> getAllMessages() {
        return EMChat.getInstance().db.messages(owner(), username, type);
    }

    public EMMessage getLastMessage() {
        return EMChat.getInstance().db.lastMessage(owner(), username, type);
    }

    public int getUnreadMsgCount() {
        return EMChat.getInstance().db.unreadCount(owner(), username, type);
    }

    public void markAllMessagesAsRead() {
        EMChat.getInstance().db.markRead(owner(), username);
    }

    private static String owner() {
        return EMChatManager.getInstance().getCurrentUser();
    }
}
