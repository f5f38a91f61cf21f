/*
 * Tests the 好友 page of the 圈子 tab and the screens behind it, against the server: nearby users,
 * friend requests and their notices, the friend list with its sex and game filters, a profile with
 * its show-all lists, complaints, deleting and searching. Helpers reach a screen by clicking as a
 * user and then follow the activity that click started. Users are made or switched with loginNew
 * and loginAs, and befriend ends logged in as the user who was asked, so tests log back in before
 * going on. Most lists are checked, pulled down and checked again, so each reload must refill
 * them.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.ui.circie.activity.NotiflyActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.FriendeRequestFragment;
import com.seltarel.socialgame.www.ui.circie.fragment.FriendsFragment;
import com.seltarel.socialgame.www.ui.circie.fragment.MessageFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

public class FriendsTest extends CircleTest {

    static ListView near(MainActivity m) {
        // The page's list sits in a PullToRefreshListView, so it is unwrapped with pullList rather
        // than list.
        return pullList(page(m, FriendsFragment.class).getView());
    }

    /** 圈子 → 好友 → a header entry (我的好友 Layout_01, 添加朋友 Layout_02). */
    static Activity friendsEntry(int id) throws Exception {
        MainActivity m = circle(2);
        // Header rows come from the adapter, so header finds the entry there; follow then builds
        // the activity that the click started.
        header(near(m), id).performClick();
        return follow(m);
    }

    static FriendsDetailsActivity profile(Activity from, String button) throws Exception {
        return loaded(follow(from), button);
    }

    static FriendsDetailsActivity loaded(FriendsDetailsActivity d, String button) throws Exception {
        // The profile counts as loaded only when its scroll view is shown and the bottom button
        // has the expected label, which tells the relation: 添加为好友 for a stranger, 开始聊天 for a
        // friend.
        until("profile", () -> d.findViewById(R.id.rotate_header_scroll_view).getVisibility() == View.VISIBLE
                && button.equals(text(d, R.id.btn_bottom)));
        settle();
        return d;
    }

    /** 圈子 → 消息 → 通知消息. */
    static NotiflyActivity notices() throws Exception {
        MainActivity m = circle(0);
        page(m, MessageFragment.class).getView().findViewById(R.id.layout_notifly_message).performClick();
        return follow(m);
    }

    static ListView requests() throws Exception {
        // frag idles the main looper first, so the request fragment is attached before it is
        // searched for.
        return (ListView) frag(notices(), FriendeRequestFragment.class).getView().findViewById(R.id.PWLV_PullMenuListView);
    }

    @Test
    public void twoNewUsersBecomeFriends() throws Exception {
        // Each user signs up under its own Common fix, 0.025° of latitude apart on one longitude,
        // about 2.8 km; the nearby row for 阿福 is expected to show 2千米.
        Common.lat = 31.2304;
        Common.lng = 121.4737;
        loginNew("13100000001", "阿福");
        Common.lat = 31.2554;
        loginNew("13100000002", "宝玉");
        MainActivity m = circle(2);
        assertTrue(hasText(rowView(near(m), "阿福"), "2千米"));
        // The pull-down empties the list, so the click below waits, through row, for 阿福 to come
        // back.
        pullDown(page(m, FriendsFragment.class).getView().findViewById(R.id.pull_listview));
        click(near(m), "阿福");
        FriendsDetailsActivity d = profile(m, "添加为好友");
        d.findViewById(R.id.btn_bottom).performClick();
        // The button opens a dialog whose btn_left goes on to send the request; the label then
        // shows it is pending.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left).performClick();
        waitForDialog("成功发送添加好友请求");
        assertEquals("已提交好友申请", text(d, R.id.btn_bottom));

        loginAs("13100000001");
        // rowView builds the row through the adapter, so this click reaches that row's own agree
        // button.
        rowView(requests(), "宝玉").findViewById(R.id.btn_v_agree).performClick();
        waitForDialog("操作成功");
        // The friendship is checked from both sides, and 宝玉's list is reloaded to show that the
        // server still returns it.
        row(list(friendsEntry(R.id.Layout_01)), "宝玉");
        loginAs("13100000002");
        Activity f = friendsEntry(R.id.Layout_01);
        row(list(f), "阿福");
        pullDown(f.findViewById(R.id.pull_listview));
        row(list(f), "阿福");
    }

    /** Waits until the list shows just these rows, then lets its header close. */
    static void shows(ListView l, String... names) throws Exception {
        // Both the count and every name are checked, so an extra or stale row keeps the wait
        // going.
        until(String.join(",", names), () -> items(l) == names.length && Arrays.stream(names).allMatch(n -> find(l, n) >= 0));
        settle();
    }

    /** Picks a row of the sex menu. */
    static void sex(Activity f, String row) throws Exception {
        f.findViewById(R.id.tab_02).performClick();
        click((ListView) popup().findViewById(R.id.listView_01), row);
    }

    @Test
    public void myFriendsFilterBySexAndGame() throws Exception {
        UserBean hua = loginNew("13100000003", "好友阿花");
        // 阿花 sets sex to "1", which the test expects under 女; 阿明 never sets it and is expected
        // under 男.
        post("api/users/editinfo", "sex", "1");
        post("api/users/editgame", "game_id", "4", "game_player", "花");
        UserBean ming = loginNew("13100000014", "好友阿明");
        post("api/users/editgame", "game_id", "1", "game_service_id", "101", "game_player", "明");
        loginNew("13100000004", "菜单主");
        // befriend ends as the asked user, hence loginAs 菜单主 after each one.
        befriend(hua.getId(), "13100000003");
        loginAs("13100000004");
        befriend(ming.getId(), "13100000014");
        loginAs("13100000004");
        Activity f = friendsEntry(R.id.Layout_01);
        ListView l = list(f);
        shows(l, "好友阿花", "好友阿明");
        sex(f, "女");
        shows(l, "好友阿花");
        sex(f, "男");
        shows(l, "好友阿明");
        sex(f, "全部");
        shows(l, "好友阿花", "好友阿明");
        f.findViewById(R.id.tab_01).performClick();
        ListView games = (ListView) popup().findViewById(R.id.listView_01);
        // The game menu fills from the server; all four entries must be in before a position is
        // picked.
        until("games", () -> games.getAdapter() != null && games.getAdapter().getCount() == 4);
        // Position 3 is the fourth game, expected to be game_id 4, which only 阿花 has; picking it
        // must also close the popup.
        games.performItemClick(games, 3, 3);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shows(l, "好友阿花");
    }

    @Test
    public void profileShowsItsListsAndEachShowAll() throws Exception {
        UserBean u = loginNew("13100000005", "小彤");
        post("api/users/editgame", "game_id", "4", "game_player", "彤");
        // 小彤 fills each profile list: a game, a group, a 约战, and a sign-up to the entry with id 3,
        // which the event list is expected to show as 城市网吧挑战赛.
        post("api/groups/create", "game", "1", "title", "彤组", "head", "0", "description", "简介");
        post("api/play/create", "game_id", "1", "start_time", "2030-1-1 10:00:00", "netbar_id", "1", "title", "彤约战");
        post("api/play/signup", "id", "3", "netbar_id", "3");
        loginNew("13100000006", "观者");
        // The profile is opened straight from an Intent carrying the uid, as a stranger sees it.
        FriendsDetailsActivity d = loaded(start(FriendsDetailsActivity.class, new Intent().putExtra("uid", u.getId())), "添加为好友");
        assertEquals("小彤", text(d, R.id.tv_name));
        assertEquals(1, ((GridView) d.findViewById(R.id.nscoll_header)).getAdapter().getCount());
        row((GridView) d.findViewById(R.id.nscoll_game), "DOTA2");
        row((ListView) d.findViewById(R.id.nscoll_team), "彤组");
        row((ListView) d.findViewById(R.id.nscoll_active), "彤约战");
        row((ListView) d.findViewById(R.id.nscoll_event), "城市网吧挑战赛");
        int[] showAll = {R.id.tv_showAll_team, R.id.tv_showAll_active, R.id.tv_showAll_event};
        String[] first = {"彤组", "彤约战", "城市网吧挑战赛"};
        // Each show-all link opens its own list screen; its first entry must show, vanish on
        // pull-down, then return.
        for (int i = 0; i < showAll.length; i++) {
            d.findViewById(showAll[i]).performClick();
            Activity all = follow(d);
            row(list(all), first[i]);
            pullDown(all.findViewById(R.id.pull_listview));
            row(list(all), first[i]);
        }
    }

    @Test
    public void complainAboutAndDeleteAFriend() throws Exception {
        UserBean a = loginNew("13100000007", "被删者");
        loginNew("13100000008", "删除者");
        // befriend ends as 被删者, so the friend list and profile below are theirs and show 删除者.
        befriend(a.getId(), "13100000007");
        Activity f = friendsEntry(R.id.Layout_01);
        click(list(f), "删除者");
        FriendsDetailsActivity d = profile(f, "开始聊天");
        d.findViewById(R.id.ibtn_right).performClick();
        popup().findViewById(R.id.tv_v_tousu).performClick();
        Activity t = follow(d);
        // Submitting before any text is typed is refused with a toast.
        t.findViewById(R.id.tv_action).performClick();
        waitForToast("请输入投诉理由");
        type(t, R.id.et_text, "骚扰");
        t.findViewById(R.id.tv_action).performClick();
        waitForDialog("已提交投诉信息");

        // The same menu then deletes the friend; the profile closes, and reopening it with the
        // same Intent shows 添加为好友 again.
        d.findViewById(R.id.ibtn_right).performClick();
        popup().findViewById(R.id.tv_v_delete).performClick();
        waitForDialog("确定删除该好友？").findViewById(R.id.btn_left).performClick();
        waitForToast("删除成功");
        assertTrue(d.isFinishing());
        loaded(start(FriendsDetailsActivity.class, d.getIntent()), "添加为好友");
    }

    @Test
    public void swipeDeletesAFriendRequest() throws Exception {
        UserBean a = loginNew("13100000009", "收件人");
        loginNew("13100000010", "来信人");
        // Two users each send one request, so deleting the first must leave the second.
        post("api/users/addfriend", "touid", a.getId(), "content", "交个朋友");
        loginNew("13100000013", "又一人");
        post("api/users/addfriend", "touid", a.getId(), "content", "再说一次");
        loginAs("13100000009");
        // The row's 删除 view is found by its text and clicked directly, with no swipe.
        withText(rowView(requests(), "交个朋友"), "删除").performClick();
        waitForDialog("删除成功");
        // requests opens the notices screen again, so the list is loaded afresh from the server.
        ListView again = requests();
        row(again, "再说一次");
        assertEquals(-1, find(again, "交个朋友"));
        pullDown(again);
        row(again, "再说一次");
    }

    @Test
    public void addFriendsFindsUsers() throws Exception {
        loginNew("13100000011", "搜索目标");
        loginNew("13100000012", "搜索者");
        Activity f = friendsEntry(R.id.Layout_02);
        tap(f, "搜索");
        // A search with no keyword is refused with a toast; the prefix 搜索目 is expected to find
        // 搜索目标.
        waitForToast("请输入关键字");
        type(f, R.id.et_search, "搜索目");
        tap(f, "搜索");
        row(list(f), "搜索目标");
        pullDown(f.findViewById(R.id.pull_listview));
        click(list(f), "搜索目标");
        profile(f, "添加为好友");
    }
}
