/*
 * Checks chat from two entry points. A one-to-one chat opened from a friend's profile and a group
 * chat opened from a group's page each send a message. That message must then appear, with the
 * partner's or group's name, in the conversation list on the circle tab. The notifications row's
 * badge must show 99+ for a count of 120 after the push broadcast, and hide when the row is
 * opened. The chat screen's input and list are found by type in depth-first order rather than by
 * id.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.circie.activity.ChatActivity;
import com.seltarel.socialgame.www.ui.circie.activity.NotiflyActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.MessageFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.MyEaseConversationListFragment;

import org.junit.Test;

public class ChatTest extends CircleTest {

    /**
     * Returns the view itself when it is of the class, else the first match among its children in
     * depth-first order, or null.
     */
    static <V extends View> V first(View v, Class<V> c) {
        if (c.isInstance(v)) return c.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                V found = first(((ViewGroup) v).getChildAt(i), c);
                if (found != null) return found;
            }
        return null;
    }

    /** Types the text in the chat and sends it; it shows in the chat's list. */
    static void send(ChatActivity chat, String text) throws Exception {
        View root = chat.findViewById(R.id.fl_FrameLayout);
        first(root, EditText.class).setText(text);
        withText(root, "发送").performClick();
        row(first(root, ListView.class), text);
    }

    static ListView conversations(MainActivity m) {
        // Only the main activity's top-level fragments are searched; the first conversation-list
        // fragment found supplies its first ListView.
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof MyEaseConversationListFragment) return first(f.getView(), ListView.class);
        throw new AssertionError("no conversation list");
    }

    @Test
    public void oneToOneChatFromAProfile() throws Exception {
        UserBean a = loginNew("13100000301", "聊友");
        loginNew("13100000302", "话痨");
        // After befriending, the friend list must show the second user's nickname, whose profile
        // offers the chat button.
        befriend(a.getId(), "13100000301");
        Activity f = FriendsTest.friendsEntry(R.id.Layout_01);
        click(list(f), "话痨");
        Activity d = FriendsTest.profile(f, "开始聊天");
        d.findViewById(R.id.btn_bottom).performClick();
        ChatActivity chat = follow(d);
        assertEquals("话痨", text(chat, R.id.tv_title));
        send(chat, "今晚开黑吗");
        assertTrue(hasText(rowView(conversations(circle(0)), "今晚开黑吗"), "话痨"));
    }

    @Test
    public void groupChatFromAGroup() throws Exception {
        loginNew("13100000303", "组长聊");
        post("api/groups/create", "game", "2", "title", "聊天小组", "head", "0", "description", "来聊");
        // The group created just before is opened through GroupTest's helper, and its bottom
        // button starts the group chat.
        Activity t = GroupTest.myGroup("聊天小组");
        t.findViewById(R.id.btn_bottom).performClick();
        ChatActivity chat = follow(t);
        send(chat, "大家好");
        assertTrue(hasText(rowView(conversations(circle(0)), "大家好"), "聊天小组"));
    }

    @Test
    public void notificationsRowBadge() throws Exception {
        loginNew("13100000304", "看角标");
        MainActivity m = circle(0);
        View page = page(m, MessageFragment.class).getView();
        TextView red = (TextView) page.findViewById(R.id.tv_red);
        assertEquals(View.GONE, red.getVisibility());
        UserDataUtils.setHaveJPush(m, true);
        // A count of 120 is over two digits, so the badge is expected to read 99+ rather than the
        // number.
        UserDataUtils.setJPush_Num(m, 120);
        m.sendBroadcast(new Intent("action_jpush"));
        until("badge", () -> red.getVisibility() == View.VISIBLE);
        assertEquals("99+", red.getText().toString());
        page.findViewById(R.id.layout_notifly_message).performClick();
        // Opening the notifications row must hide the badge at once, before the started activity
        // is checked.
        assertEquals(View.GONE, red.getVisibility());
        assertEquals(NotiflyActivity.class.getName(), waitForStarted(m).getComponent().getClassName());
    }
}
