// Stand-in for EaseUI 2.x's conversation list (com.easemob.easeui.ui.EaseConversationListFragment):
// the current user's conversations that have messages, newest first, each with the other party's
// or group's name, the last message and the unread count. Views are built in code.
package com.easemob.easeui.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class EaseConversationListFragment extends EaseBaseFragment {

    private ListView conversationListView;
    private final List<EMConversation> conversationList = new ArrayList<>();
    private ConversationAdapter adapter;
    private EaseConversationListItemClickListener listItemClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(createTitleBar());
        FrameLayout body = new FrameLayout(context);
        conversationListView = new ListView(context);
        body.addView(conversationListView);
        TextView empty = new TextView(context);
        empty.setText("暂无会话");
        empty.setTextColor(Color.GRAY);
        empty.setGravity(Gravity.CENTER);
        body.addView(empty);
        conversationListView.setEmptyView(empty);
        root.addView(body, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        return root;
    }

    @Override
    protected void initView() {
        titleBar.setText("会话");
        adapter = new ConversationAdapter();
        conversationListView.setAdapter(adapter);
    }

    @Override
    protected void setUpView() {
        conversationListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listItemClickListener != null) {
                    listItemClickListener.onListItemClicked(conversationList.get(position));
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refresh();
        }
    }

    /** Reloads the list; does nothing before the views exist (they load on resume). */
    public void refresh() {
        if (adapter == null) {
            return;
        }
        // Reloads at once on the calling thread; EaseUI's refresh() instead posts the reload
        // through a main-thread Handler.
        conversationList.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversationList.add(conversation);
            }
        }
        Collections.sort(conversationList, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta < tb ? 1 : (ta > tb ? -1 : 0);
            }
        });
        adapter.notifyDataSetChanged();
    }

    public void setConversationListItemClickListener(EaseConversationListItemClickListener listItemClickListener) {
        this.listItemClickListener = listItemClickListener;
    }

    /**
     * The name shown for a conversation, from the last message's attributes: a group's
     * "toNickName" (its title), the peer's "nickName" on a received message or "toNickName" on a
     * sent one; the user or group id when absent.
     */
    private static String name(EMConversation conversation, EMMessage last) {
        String key = !conversation.isGroup() && last.direct == EMMessage.Direct.RECEIVE ? "nickName" : "toNickName";
        String name = last.getStringAttribute(key, null);
        return TextUtils.isEmpty(name) ? conversation.getUserName() : name;
    }

    private class ConversationAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conversationList.size();
        }

        @Override
        public Object getItem(int position) {
            return conversationList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMConversation conversation = conversationList.get(position);
            EMMessage last = conversation.getLastMessage();
            String name = name(conversation, last);
            Context context = parent.getContext();

            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(dp(12), dp(8), dp(12), dp(8));

            TextView avatar = new TextView(context);
            avatar.setText(name.length() > 0 ? name.substring(0, 1) : "?");
            avatar.setGravity(Gravity.CENTER);
            avatar.setTextColor(Color.WHITE);
            avatar.setBackgroundColor(conversation.isGroup() ? Color.rgb(0x3F, 0x9F, 0x5F) : Color.rgb(0x3F, 0x7F, 0xBF));
            row.addView(avatar, new LinearLayout.LayoutParams(dp(44), dp(44)));

            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(LinearLayout.VERTICAL);
            texts.setPadding(dp(10), 0, dp(10), 0);
            TextView title = new TextView(context);
            title.setText(name);
            title.setTextColor(Color.BLACK);
            title.setTextSize(16);
            title.setSingleLine(true);
            texts.addView(title);
            TextView message = new TextView(context);
            message.setText(last.getBody().getMessage());
            message.setTextColor(Color.GRAY);
            message.setSingleLine(true);
            message.setEllipsize(TextUtils.TruncateAt.END);
            texts.addView(message);
            row.addView(texts, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));

            int unread = conversation.getUnreadMsgCount();
            if (unread > 0) {
                TextView badge = new TextView(context);
                badge.setText(unread < 100 ? String.valueOf(unread) : "99+");
                badge.setTextColor(Color.WHITE);
                badge.setTextSize(12);
                badge.setGravity(Gravity.CENTER);
                badge.setMinWidth(dp(20));
                badge.setPadding(dp(5), dp(1), dp(5), dp(1));
                GradientDrawable round = new GradientDrawable();
                round.setColor(Color.RED);
                round.setCornerRadius(dp(10));
                badge.setBackground(round);
                row.addView(badge);
            }
            return row;
        }
    }

    public interface EaseConversationListItemClickListener {

        void onListItemClicked(EMConversation conversation);
    }
}
