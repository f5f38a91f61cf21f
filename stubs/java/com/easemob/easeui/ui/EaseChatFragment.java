// Stand-in for EaseUI 2.x's chat screen (com.easemob.easeui.ui.EaseChatFragment), as the app's
// customised copy has it (with OnEMMessageListener). Arguments: "chatType" (1 single, 2 group) and
// "userId" (peer user id or group id). Views are built in code: title, message list, text input
// and send button. Messages go through EMChatManager into the device-local store.
package com.easemob.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMEventListener;
import com.easemob.chat.EMMessage;
import com.easemob.chat.EMNotifierEvent;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

public class EaseChatFragment extends EaseBaseFragment {

    protected Bundle fragmentArgs;
    /** 1 single chat, 2 group chat. */
    protected int chatType;
    private String toChatUsername;

    private EMConversation conversation;
    private ListView listView;
    private EditText inputText;
    private Button sendButton;
    private final List<EMMessage> messages = new ArrayList<>();
    private MessageAdapter adapter;
    private EaseChatFragmentListener chatFragmentListener;
    private OnEMMessageListener onEMMessageListener;

    private final EMEventListener eventListener = new EMEventListener() {
        @Override
        public void onEvent(EMNotifierEvent event) {
            EMMessage message = (EMMessage) event.getData();
            if (onEMMessageListener != null && getActivity() != null) {
                onEMMessageListener.onMessage(message);
            }
            String conversationId = message.getChatType() == EMMessage.ChatType.GroupChat
                    ? message.getTo() : message.getFrom();
            if (conversationId.equals(toChatUsername)) {
                refreshList();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        root.addView(createTitleBar());

        listView = new ListView(context);
        listView.setDivider(null);
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setGravity(Gravity.CENTER_VERTICAL);
        inputBar.setBackgroundColor(Color.WHITE);
        inputBar.setPadding(dp(6), dp(4), dp(6), dp(4));
        inputText = new EditText(context);
        inputText.setHint("输入消息");
        inputBar.addView(inputText, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        fragmentArgs = getArguments();
        chatType = fragmentArgs.getInt("chatType", 1);
        toChatUsername = fragmentArgs.getString("userId");
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage(inputText.getText().toString());
            }
        });
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onEnterToChatDetails();
                }
            }
        });
    }

    @Override
    protected void setUpView() {
        titleBar.setText(toChatUsername);
        // Any chatType other than 2 opens a single chat here, while EaseUI also treats 3 as a chat
        // room and joins it.
        conversation = EMChatManager.getInstance().getConversationByType(toChatUsername, chatType == 2
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.Chat);
        if (chatFragmentListener != null) {
            // Custom rows are not drawn by this stand-in; the provider is only asked for.
            chatFragmentListener.onSetCustomChatRowProvider();
        }
        adapter = new MessageAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMChatManager.getInstance().registerEventListener(eventListener);
        refreshList();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMChatManager.getInstance().unregisterEventListener(eventListener);
    }

    /** There is no emoji or extend menu to close, so back closes the chat screen. */
    public void onBackPressed() {
        getActivity().finish();
    }

    public void setChatFragmentListener(EaseChatFragmentListener chatFragmentListener) {
        this.chatFragmentListener = chatFragmentListener;
    }

    public void setOnEMMessageListener(OnEMMessageListener onEMMessageListener) {
        this.onEMMessageListener = onEMMessageListener;
    }

    private void sendTextMessage(String content) {
        if (content.trim().length() == 0) {
            return;
        }
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMChatManager.getInstance().sendMessage(message, null);
        inputText.setText("");
        refreshList();
    }

    private void refreshList() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        listView.setSelection(messages.size() - 1);
        conversation.markAllMessagesAsRead();
    }

    /** One row per message: a lettered avatar square and a bubble with the sender's nickname above it. */
    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = messages.get(position);
            boolean send = message.direct == EMMessage.Direct.SEND;
            String nick = message.getStringAttribute("nickName", message.getFrom());
            Context context = parent.getContext();

            LinearLayout row = new LinearLayout(context);
            row.setPadding(dp(8), dp(6), dp(8), dp(6));
            row.setGravity(send ? Gravity.END : Gravity.START);

            TextView avatar = new TextView(context);
            avatar.setText(nick.length() > 0 ? nick.substring(0, 1) : "?");
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(send ? Color.rgb(0x3F, 0x7F, 0xBF) : Color.rgb(0x88, 0x88, 0x88));
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onAvatarClick(message.getFrom());
                    }
                }
            });

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(send ? Gravity.END : Gravity.START);
            TextView name = new TextView(context);
            name.setText(nick);
            name.setTextColor(Color.GRAY);
            name.setTextSize(12);
            content.addView(name);
            TextView bubble = new TextView(context);
            bubble.setText(message.getBody().getMessage());
            bubble.setTextColor(Color.BLACK);
            bubble.setMaxWidth(dp(220));
            bubble.setPadding(dp(10), dp(8), dp(10), dp(8));
            bubble.setBackgroundColor(send ? Color.rgb(0xD8, 0xF5, 0xC8) : Color.WHITE);
            bubble.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (chatFragmentListener != null) {
                        // The boolean this returns is ignored here; in EaseUI a false result lets
                        // the chat row run its own default handling of the bubble tap.
                        chatFragmentListener.onMessageBubbleClick(message);
                    }
                }
            });
            bubble.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (chatFragmentListener != null) {
                        chatFragmentListener.onMessageBubbleLongClick(message);
                    }
                    return true;
                }
            });
            content.addView(bubble);

            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(dp(40), dp(40));
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            contentParams.leftMargin = dp(8);
            contentParams.rightMargin = dp(8);
            if (send) {
                row.addView(content, contentParams);
                row.addView(avatar, avatarParams);
            } else {
                row.addView(avatar, avatarParams);
                row.addView(content, contentParams);
            }
            return row;
        }
    }

    public interface EaseChatFragmentListener {

        /** Called for each outgoing message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        /**
         * There is no extend menu here, so this is never called; EaseUI calls it for each
         * extend-menu tap and skips its own handling of the item when it returns true.
         */
        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    /** Gets every message received while the chat screen is in front. */
    public interface OnEMMessageListener {

        void onMessage(EMMessage message);
    }
}
