/*
 * Tests the 小组 page of the 圈子 tab and the group screens behind it, against the server: creating a
 * group step by step, finding and joining one nearby, details and members, leaving, editing,
 * inviting and disbanding. Screens are reached by clicking as a user and following the activity
 * each click started, and picker results are handed back with back or answer. groupWith sets a
 * group up through the server instead and ends logged in as its owner. Distances depend on
 * Common's fix, which CircleTest sets to 39.90, 116.40 before each test.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.GameListBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.circie.activity.NotiflyActivity;
import com.seltarel.socialgame.www.ui.circie.activity.TeamDetailsActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.TeamFragment;
import com.seltarel.socialgame.www.ui.circie.fragment.ZhanDuiNotifyFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

public class GroupTest extends CircleTest {

    static ListView near(MainActivity m) {
        return pullList(page(m, TeamFragment.class).getView());
    }

    /** 圈子 → 小组 → a header entry (我的小组 Layout_01, 加入小组 Layout_02, 创建小组 Layout_03). */
    static Activity groupsEntry(int id) throws Exception {
        MainActivity m = circle(1);
        header(near(m), id).performClick();
        return follow(m);
    }

    static TeamDetailsActivity details(Activity from, String button) throws Exception {
        TeamDetailsActivity d = follow(from);
        // The details count as loaded once the bottom button shows the expected label: 开始聊天 for a
        // member, 申请加入小组 for someone outside.
        until("group", () -> d.findViewById(R.id.btn_bottom).getVisibility() == View.VISIBLE && button.equals(text(d, R.id.btn_bottom)));
        settle();
        return d;
    }

    /** 我的小组 → the group of this title, opened. */
    static TeamDetailsActivity myGroup(String title) throws Exception {
        Activity my = groupsEntry(R.id.Layout_01);
        click(list(my), title);
        return details(my, "开始聊天");
    }

    /** On the map picker the activity opened: a fix there, its address, then the first suggestion for the tip if one is given, 确定. */
    static Activity pickPlace(Activity from, double lat, double lng, String tip) throws Exception {
        Activity map = follow(from);
        // Each poll feeds the fix again and lets time pass, so a fix given before the map listens
        // is not lost; the wait ends on OneAddressGeocoder's only address line.
        until("a place", () -> {
            fix(lat, lng);
            return "北京市东城区测试路1号".equals(text(map, R.id.atv_Search));
        });
        if (tip != null) {
            AutoCompleteTextView search = (AutoCompleteTextView) map.findViewById(R.id.atv_Search);
            search.setText(tip);
            until("suggestions", () -> search.getAdapter() != null && search.getAdapter().getCount() > 0);
            // The first suggestion is chosen by calling the listener directly; the next wait ends
            // once the latest dialog has closed.
            search.getOnItemClickListener().onItemClick(null, null, 0, 0);
            until("the suggestion's place", () -> !ShadowDialog.getLatestDialog().isShowing());
        }
        map.findViewById(R.id.tv_action).performClick();
        // Robolectric does not deliver a result when the map finishes, so back hands it to the
        // opener.
        back(from, map);
        return map;
    }

    static ListView groupNotices() throws Exception {
        NotiflyActivity n = FriendsTest.notices();
        // RadioButton_02 switches the notices screen to its group tab, where ZhanDuiNotifyFragment
        // holds the list.
        n.findViewById(R.id.RadioButton_02).performClick();
        return (ListView) frag(n, ZhanDuiNotifyFragment.class).getView().findViewById(R.id.PWLV_PullMenuListView);
    }

    /** A group of the logged-in user, made through the server; with a member let in after applying. */
    static String groupWith(String title, String memberMobile, String memberName) throws Exception {
        // getData is the new group's id; its place, 39.91, 116.40, is 0.01° north of the default
        // fix.
        String id = post("api/groups/create", "game", "3", "title", title, "head", "0", "imgpiclist", "0,1",
                "description", "老地方见", "address", "北京市西城区老街2号", "lat", "39.91", "lng", "116.40").getData();
        // The owner's mobile is read before any other login, so the method can log back in as
        // them.
        String owner = UserDataUtils.getBean(RuntimeEnvironment.getApplication()).getMobile();
        if (memberMobile == null) return id;
        loginNew(memberMobile, memberName);
        post("api/groups/applyjoin", "groupid", id, "content", "带我一个");
        loginAs(owner);
        // The newest type 2 notice is the one the member's application just made.
        agreeNewest("2");
        return id;
    }

    @Test
    public void oneCreatesAGroupTheOtherFindsAppliesAndIsLetIn() throws Exception {
        loginNew("13100000101", "建组人");
        Activity c = groupsEntry(R.id.Layout_03);
        // The button reads how many more groups may be created; a new user is expected to have 3.
        tap(c, "当前还可创建3个小组");
        Activity two = follow(c);
        ListView games = pullList(two.getWindow().getDecorView());
        until("games", () -> items(games) == 4);
        int colour = BitmapFactory.decodeStream(new URL(((GameListBean) games.getItemAtPosition(1)).getImgpic_link()).openStream()).getPixel(0, 0);
        // Scrolling a screen away and back makes the list reuse row views; the wait passes only
        // when the row at position 1 shows its own picture again, and 1 - getFirstVisiblePosition
        // turns that position into a child index.
        games.scrollListBy(games.getHeight());
        settle();
        games.scrollListBy(-games.getHeight());
        until("the first game's own picture after scrolling back", () -> colour == ((BitmapDrawable) ((ImageView) games
                .getChildAt(1 - games.getFirstVisiblePosition()).findViewById(R.id.riv_bg)).getDrawable()).getBitmap().getPixel(0, 0));
        tap(two, "下一步");
        waitForToast("请选择游戏类型");
        games.performItemClick(games.getAdapter().getView(1, null, games), 1, 1);
        tap(two, "下一步");
        Activity three = follow(two);
        three.findViewById(R.id.tv_address).performClick();
        // The fix is 39.9042, 116.4074, but choosing the 国贸 suggestion looks the name up, and
        // OneAddressGeocoder answers every name with 39.91, 116.40, so those come back.
        Intent place = shadowOf(pickPlace(three, 39.9042, 116.4074, "国贸")).getResultIntent();
        assertEquals(39.91, place.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(116.40, place.getDoubleExtra("lng", 0), 1e-9);
        assertEquals("北京市东城区测试路1号", text(three, R.id.tv_address));
        tap(three, "下一步");
        Activity four = follow(three);
        // The icon starts the photo picker; answer replies with a new picture file.
        four.findViewById(R.id.riv_icon).performClick();
        answer(four, photo("组头像"));
        type(four, R.id.et_name, "周末开黑组");
        tap(four, "下一步");
        Activity five = follow(four);
        type(five, R.id.et_text, "周末一起打");
        // 周末一起打 is five characters, so the counter reads 5/50.
        assertEquals("5/50", text(five, R.id.tv_num));
        five.findViewById(R.id.tv_action).performClick();
        waitForDialog("创建成功");

        loginNew("13100000102", "想入组");
        // The applicant stands at 39.92, 0.01° north of the group's 39.91, so its row shows 1千米.
        Common.lat = 39.92;
        Common.lng = 116.40;
        Activity add = groupsEntry(R.id.Layout_02);
        add.findViewById(R.id.tv_game).performClick();
        GridView gameGrid = (GridView) popup().findViewById(R.id.gv_v_game);
        // The group was made with the game at position 1, which the 英雄联盟 filter is expected to
        // keep.
        click(gameGrid, "英雄联盟");
        assertEquals("英雄联盟", text(add, R.id.tv_game));
        assertTrue(hasText(rowView(list(add), "周末开黑组"), "1千米"));
        pullDown(add.findViewById(R.id.pull_listview));
        click(list(add), "周末开黑组");
        TeamDetailsActivity d = details(add, "申请加入小组");
        d.findViewById(R.id.btn_bottom).performClick();
        Activity apply = follow(d);
        apply.findViewById(R.id.tv_action).performClick();
        waitForToast("您未输入任何申请理由");
        type(apply, R.id.et_text, "我也周末有空");
        apply.findViewById(R.id.tv_action).performClick();
        waitForDialog("申请已提交，请耐心等待");

        loginAs("13100000101");
        rowView(groupNotices(), "我也周末有空").findViewById(R.id.btn_v_agree).performClick();
        waitForDialog("操作成功");
        // myGroup waits for 开始聊天, so it passes only for members: the owner, then the accepted
        // applicant.
        myGroup("周末开黑组");
        loginAs("13100000102");
        myGroup("周末开黑组");
    }

    @Test
    public void nearbyDetailsMapAndOwnerRemovesAMember() throws Exception {
        loginNew("13100000103", "湖边组长");
        String id = groupWith("湖边小组", "13100000104", "湖边人");
        MainActivity m = circle(1);
        assertTrue(hasText(rowView(near(m), "湖边小组"), "1千米"));
        pullDown(page(m, TeamFragment.class).getView().findViewById(R.id.pull_listview));
        click(near(m), "湖边小组");
        TeamDetailsActivity d = details(m, "开始聊天");
        assertEquals(id, text(d, R.id.tv_account));
        // Game 3 from groupWith is expected as 穿越火线; the group is 0.01° of latitude north of the
        // default fix, 39.91 against 39.90, about 1.112 km, hence 1.112KM.
        assertEquals("穿越火线", text(d, R.id.tv_gamename));
        assertEquals("老地方见", text(d, R.id.et_description));
        assertEquals("1.112KM", text(d, R.id.tv_Distance));
        assertEquals("参与人员\n2/50", text(d, R.id.tv_user_list));
        assertEquals("湖边组长", text(d, R.id.tv_publisher_name));
        assertEquals(2, ((GridView) d.findViewById(R.id.nscoll_NoScollGridView)).getAdapter().getCount());
        d.findViewById(R.id.layout_address).performClick();
        assertEquals("网吧位置", text(follow(d), R.id.tv_title));

        GridView people = (GridView) d.findViewById(R.id.nscoll_NoScollGridView_person);
        people.getAdapter().getView(2, null, people).performClick();
        Activity users = follow(d);
        ListView list = pullList(users.getWindow().getDecorView());
        row(list, "湖边人");
        pullDown(users.findViewById(R.id.pull_listview));
        users.findViewById(R.id.tv_action).performClick();
        users.findViewById(R.id.btn_delete).performClick();
        // Deleting with no box ticked is refused with a toast.
        waitForToast("您未选择好友");
        rowView(list, "湖边人").findViewById(R.id.checkbox).performClick();
        users.findViewById(R.id.btn_delete).performClick();
        until("member removed", () -> items(list) == 1);
        // The details screen behind the member list reloads its count to 1/50 once the member is
        // gone.
        until("details reloaded", () -> text(d, R.id.tv_user_list).equals("参与人员\n1/50"));
    }

    @Test
    public void memberLeaves() throws Exception {
        loginNew("13100000105", "留守组长");
        groupWith("要退的组", "13100000106", "要退的人");
        loginAs("13100000106");
        Activity my = groupsEntry(R.id.Layout_01);
        row(list(my), "要退的组");
        pullDown(my.findViewById(R.id.pull_listview));
        click(list(my), "要退的组");
        TeamDetailsActivity d = details(my, "开始聊天");
        d.findViewById(R.id.tv_action).performClick();
        waitForToast("退出成功");
        assertTrue(d.isFinishing());
        groupsEntry(R.id.Layout_01);
        // The member's only group is gone, so their list is empty and shows 没有更多数据.
        waitForToast("没有更多数据");
    }

    @Test
    public void ownerEditsPhotosGameDescriptionAndPlace() throws Exception {
        loginNew("13100000107", "改组长");
        groupWith("改名前组", null, null);
        TeamDetailsActivity d = myGroup("改名前组");
        d.findViewById(R.id.tv_action).performClick();
        // As owner, tv_action puts the details into edit mode, where the bottom button reads 提交.
        assertEquals("提交", text(d, R.id.btn_bottom));
        GridView photos = (GridView) d.findViewById(R.id.nscoll_NoScollGridView);
        // Position 2 follows the group's two photos; the answered photo makes three, as checked
        // below.
        photos.getAdapter().getView(2, null, photos).findViewById(R.id.iv_image).performClick();
        answer(d, photo("组新图"));
        d.findViewById(R.id.layout_selector_game).performClick();
        click((GridView) popup().findViewById(R.id.gv_v_game), "DOTA2");
        type(d, R.id.et_description, "换个地方");
        d.findViewById(R.id.layout_address).performClick();
        pickPlace(d, 39.95, 116.45, null);
        d.findViewById(R.id.btn_bottom).performClick();
        waitForDialog("资料修改成功");
        // The reload is recognised by the distance reading 0.0KM; the fields below must then hold
        // the edited values.
        until("reloaded", () -> "0.0KM".equals(text(d, R.id.tv_Distance)));
        assertEquals("北京市东城区测试路1号", text(d, R.id.tv_address));
        assertEquals("DOTA2", text(d, R.id.tv_gamename));
        assertEquals("换个地方", text(d, R.id.et_description));
        assertEquals(3, photos.getAdapter().getCount());
        settle();

        photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_image).performLongClick();
        ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // In the long-click dialog, item 1 deletes the photo and item 0 sets it as the head
        // picture; each change is saved at once.
        items.performItemClick(items.getChildAt(1), 1, 1);
        waitForDialog("资料修改成功");
        until("photo deleted", () -> photos.getAdapter().getCount() == 2);
        settle();
        photos.getAdapter().getView(1, null, photos).findViewById(R.id.iv_image).performLongClick();
        items.performItemClick(items.getChildAt(0), 0, 0);
        waitForDialog("资料修改成功");
    }

    @Test
    public void ownerKeepsTheOnlyPhotoAndThePlaceWhenEditingTheDescription() throws Exception {
        loginNew("13700022101", "一图组长");
        // No imgpiclist is sent, so the grid holds one photo, at position 0.
        post("api/groups/create", "game", "3", "title", "一图小组", "head", "0", "description", "老地方见",
                "address", "北京市西城区老街2号", "lat", "39.91", "lng", "116.40");
        TeamDetailsActivity d = myGroup("一图小组");
        GridView photos = (GridView) d.findViewById(R.id.nscoll_NoScollGridView);
        for (int i : new int[]{1, 0}) { // 删除该图片: the only one stays; then 设置为头像
            photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_image).performLongClick();
            ListView items = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
            items.performItemClick(items.getChildAt(i), i, i);
        }
        waitForDialog("资料修改成功");
        d.findViewById(R.id.tv_action).performClick();
        type(d, R.id.et_description, "只改简介");
        d.findViewById(R.id.btn_bottom).performClick();
        waitForDialog("资料修改成功");
        // Editing only the description must keep the place, so the group is still 1千米 away on the
        // nearby list.
        assertTrue(hasText(rowView(near(circle(1)), "一图小组"), "1千米"));
    }

    @Test
    public void ownerInvitesAFriendThenDisbands() throws Exception {
        UserBean friend = loginNew("13100000108", "被邀者");
        loginNew("13100000109", "邀请组长");
        befriend(friend.getId(), "13100000108");
        loginAs("13100000109");
        groupWith("邀请小组", null, null);
        TeamDetailsActivity d = myGroup("邀请小组");
        d.findViewById(R.id.item_invite_member).performClick();
        Activity pick = follow(d);
        rowView(list(pick), "被邀者").findViewById(R.id.checkbox).performClick();
        pick.findViewById(R.id.tv_action).performClick();
        // The pick screen's result goes back to the details screen, which sends the invite.
        back(d, pick);
        waitForDialog("邀请已发送");
        loginAs("13100000108");
        ListView notices = groupNotices();
        click(notices, "邀请你加入小组「邀请小组」");
        // The notice opens the group's details from the notices screen, where 被邀者, not yet a
        // member, sees 申请加入小组.
        details((Activity) notices.getContext(), "申请加入小组");

        loginAs("13100000109");
        // The owner acts on the details screen opened earlier; the first tap of tv_action enters
        // edit mode, and the second brings up the disband dialog.
        d.findViewById(R.id.tv_action).performClick();
        d.findViewById(R.id.tv_action).performClick();
        waitForDialog("您确定要解散该小组吗？").findViewById(R.id.btn_left).performClick();
        // ShadowToast.showedToast looks through every toast shown so far, not only the latest.
        until("disbanded", () -> ShadowToast.showedToast("小组已解散"));
        assertTrue(d.isFinishing());
    }
}
