// Stand-in for the EaseMob chat SDK 2.x message (com.easemob.chat.EMMessage): a text message
// with extension attributes, kept in the device-local store (see EMChatDB).
package com.easemob.chat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {

    public enum ChatType {
        Chat, GroupChat
    }

    public enum Direct {
        SEND, RECEIVE
    }

    /** SEND when the current user wrote the message, RECEIVE otherwise. */
    public Direct direct;

    String msgId;
    String from;
    String to;
    ChatType chatType = ChatType.Chat;
    TextMessageBody body;
    long msgTime;
    final Map<String, Object> attributes = new LinkedHashMap<>();

    EMMessage() {
    }

    /** A text message from the current user to a user id (or, after setChatType(GroupChat), a group id). */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.from = EMChatManager.getInstance().getCurrentUser();
        message.to = username;
        message.body = new TextMessageBody(content);
        message.msgTime = System.currentTimeMillis();
        message.direct = Direct.SEND;
        return message;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public TextMessageBody getBody() {
        return body;
    }

    public void setAttribute(String attr, String value) {
        attributes.put(attr, value);
    }

    public void setAttribute(String attr, int value) {
        attributes.put(attr, value);
    }

    public String getStringAttribute(String attr, String defaultValue) {
        Object value = attributes.get(attr);
        return value == null ? defaultValue : String.valueOf(value);
    }
}
