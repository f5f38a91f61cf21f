// Part of the stand-in for the EaseMob chat SDK 2.x: the device-local message store that takes
// the place of the chat server. One row per message; a conversation row per account that has it,
// holding the account's read and notified marks. A one-to-one message also gives the peer account
// the conversation, so the peer sees it after logging in on this device.
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class EMChatDB extends SQLiteOpenHelper {

    private static final String COLUMNS = "msg_id, chat_type, from_user, to_user, body, attrs, msg_time";

    EMChatDB(Context context) {
        super(context, "easemob_chat.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (msg_id TEXT PRIMARY KEY, chat_type INTEGER, from_user TEXT,"
                + " to_user TEXT, body TEXT, attrs TEXT, msg_time INTEGER)");
        db.execSQL("CREATE TABLE conversation (owner TEXT, conv_id TEXT, chat_type INTEGER,"
                + " read_time INTEGER, notified_time INTEGER, PRIMARY KEY (owner, conv_id))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void insertMessage(EMMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.msgId);
        values.put("chat_type", message.chatType.ordinal());
        values.put("from_user", s(message.from));
        values.put("to_user", s(message.to));
        values.put("body", message.body.getMessage());
        values.put("attrs", new JSONObject(message.attributes).toString());
        values.put("msg_time", message.msgTime);
        getWritableDatabase().insert("message", null, values);
    }

    void ensureConversation(String owner, String convId, EMMessage.ChatType type) {
        getWritableDatabase().execSQL("INSERT OR IGNORE INTO conversation VALUES (?, ?, ?, 0, 0)",
                new Object[]{s(owner), s(convId), type.ordinal()});
    }

    /** Pairs of conversation id and chat type ordinal. */
    List<Object[]> conversations(String owner) {
        List<Object[]> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery("SELECT conv_id, chat_type FROM conversation WHERE owner = ?",
                new String[]{s(owner)});
        while (c.moveToNext()) {
            list.add(new Object[]{c.getString(0), EMMessage.ChatType.values()[c.getInt(1)]});
        }
        c.close();
        return list;
    }

    List<EMMessage> messages(String owner, String convId, EMMessage.ChatType type) {
        return query(owner, "SELECT " + COLUMNS + " FROM message WHERE " + where(type)
                + " ORDER BY msg_time, rowid", args(owner, convId, type));
    }

    EMMessage lastMessage(String owner, String convId, EMMessage.ChatType type) {
        List<EMMessage> list = query(owner, "SELECT " + COLUMNS + " FROM message WHERE " + where(type)
                + " ORDER BY msg_time DESC, rowid DESC LIMIT 1", args(owner, convId, type));
        return list.isEmpty() ? null : list.get(0);
    }

    int unreadCount(String owner, String convId, EMMessage.ChatType type) {
        String[] convArgs = args(owner, convId, type);
        String[] all = new String[convArgs.length + 3];
        System.arraycopy(convArgs, 0, all, 0, convArgs.length);
        all[convArgs.length] = s(owner);
        all[convArgs.length + 1] = s(owner);
        all[convArgs.length + 2] = s(convId);
        Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM message WHERE " + where(type)
                + " AND from_user <> ? AND msg_time > (SELECT read_time FROM conversation"
                + " WHERE owner = ? AND conv_id = ?)", all);
        try {
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    void markRead(String owner, String convId) {
        getWritableDatabase().execSQL("UPDATE conversation SET read_time = ? WHERE owner = ? AND conv_id = ?",
                new Object[]{System.currentTimeMillis(), s(owner), s(convId)});
    }

    /** Messages from others in this account's conversations not yet reported as new; marks them reported. */
    List<EMMessage> takeUnnotified(String owner) {
        List<EMMessage> list = query(owner, "SELECT m.msg_id, m.chat_type, m.from_user, m.to_user, m.body, m.attrs, m.msg_time"
                + " FROM message m JOIN conversation c"
                + " ON c.owner = ? AND ((c.chat_type = 0 AND m.chat_type = 0 AND m.from_user = c.conv_id"
                + " AND m.to_user = c.owner) OR (c.chat_type = 1 AND m.chat_type = 1 AND m.to_user = c.conv_id"
                + " AND m.from_user <> c.owner)) WHERE m.msg_time > c.notified_time ORDER BY m.msg_time, m.rowid",
                new String[]{s(owner)});
        getWritableDatabase().execSQL("UPDATE conversation SET notified_time = ? WHERE owner = ?",
                new Object[]{System.currentTimeMillis(), s(owner)});
        return list;
    }

    private static String where(EMMessage.ChatType type) {
        if (type == EMMessage.ChatType.GroupChat) {
            return "chat_type = 1 AND to_user = ?";
        }
        return "chat_type = 0 AND ((from_user = ? AND to_user = ?) OR (from_user = ? AND to_user = ?))";
    }

    private static String[] args(String owner, String convId, EMMessage.ChatType type) {
        if (type == EMMessage.ChatType.GroupChat) {
            return new String[]{s(convId)};
        }
        return new String[]{s(owner), s(convId), s(convId), s(owner)};
    }

    private List<EMMessage> query(String owner, String sql, String[] args) {
        List<EMMessage> list = new ArrayList<>();
        Cursor c = getReadableDatabase().rawQuery(sql, args);
        while (c.moveToNext()) {
            EMMessage message = new EMMessage();
            message.msgId = c.getString(0);
            message.chatType = EMMessage.ChatType.values()[c.getInt(1)];
            message.from = c.getString(2);
            message.to = c.getString(3);
            message.body = new TextMessageBody(c.getString(4));
            message.msgTime = c.getLong(6);
            message.direct = message.from.equals(s(owner)) ? EMMessage.Direct.SEND : EMMessage.Direct.RECEIVE;
            try {
                JSONObject attrs = new JSONObject(c.getString(5));
                Iterator<String> keys = attrs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    if (!attrs.isNull(key)) {
                        message.attributes.put(key, attrs.get(key));
                    }
                }
            } catch (JSONException e) {
                // Written by insertMessage, so always valid JSON.
            }
            list.add(message);
        }
        c.close();
        return list;
    }

    /** SQLite binds no nulls; an absent id is stored and looked up as "". */
    private static String s(String value) {
        return value == null ? "" : value;
    }
}
