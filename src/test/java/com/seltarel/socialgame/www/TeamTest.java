/*
 * Exercises teams end to end under Robolectric: creating one, inviting friends, answering
 * invitations and applications from the notices screen, browsing and applying, quitting and
 * disbanding, and picking a team when signing up. Several users are registered with loginNew, and
 * tests switch between them with loginAs, preparing data either through the UI or directly with
 * post and the notices helper. Robolectric doesn't chain activities, so follow and open build the
 * next screen from the intent the last one started, and back replays a finished child's result
 * into its parent. The row helpers here build rows from the unwrapped adapter instead of reading
 * laid-out children, unlike ProfileTest's row.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.seltarel.socialgame.www.bean.EventDetalsIconBean;
import com.seltarel.socialgame.www.bean.FriendeRequestBean;
import com.seltarel.socialgame.www.bean.MyZhanDuiBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.http.GetCallBack_String;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.ui.active.activity.ApplyActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectZhanDuiActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectorRegionActivity;
import com.seltarel.socialgame.www.ui.circie.activity.NotiflyActivity;
import com.seltarel.socialgame.www.ui.circie.fragment.ZhanDuiNotifyFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.mine.activity.CreateZhanDuiActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyZhanDuiActivity;
import com.seltarel.socialgame.www.ui.mine.activity.SelectorFriendsActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ZhanDuiDetailsActivity;
import com.seltarel.socialgame.www.view.PullListview;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class TeamTest extends AppTest {

    /**
     * Captain a invites friend b while creating a team, and b accepts from the notices screen and
     * sees a member's view. a then disbands the team, after which neither user has one.
     */
    @Test
    public void twoUsersTeamUpThroughInvitationAndCaptainDisbands() throws Exception {
        UserBean b = loginNew("13200000002", "队员乙");
        // b is registered first so that a is the logged-in user when befriend starts, as befriend
        // expects.
        UserBean a = loginNew("13200000001", "队长甲");
        befriend("13200000001", b, "13200000002");

        MyZhanDuiActivity mine = myTeams();
        // With no team yet, the empty-state text shows and the list is hidden.
        waitFor("empty state", shown(mine, R.id.tv_text));
        assertFalse(mine.findViewById(R.id.pull_listview).isShown());

        mine.findViewById(R.id.tv_action).performClick();
        CreateZhanDuiActivity create = follow(mine, CreateZhanDuiActivity.class);
        type(create, R.id.et_title, "甲乙战队");
        // pickGame hands back the intent of the region screen that choosing a game started.
        Intent regionRequest = pickGame(create, "英雄联盟");
        SelectorRegionActivity region = open(regionRequest, SelectorRegionActivity.class);
        final ListView regions = ((com.handmark.pulltorefresh.library.PullToRefreshListView) region.findViewById(R.id.pull_listview)).getRefreshableView();
        waitFor("regions", rows(regions, 3));
        NewsTest.pull((com.handmark.pulltorefresh.library.PullToRefreshListView) region.findViewById(R.id.pull_listview), true);
        // After a pull refresh the list must still hold exactly three regions.
        assertEquals(3, adapter(regions).getCount());
        // Position 1 with no view picks the first region, because the position counts the pull
        // list's header.
        regions.performItemClick(null, 1, 0);
        back(create, regionRequest, region);
        // The label joins game and region with two spaces.
        assertEquals("英雄联盟  艾欧尼亚", text(create, R.id.tv_game_region));

        ((View) create.findViewById(R.id.tv_person_num).getParent()).performClick();
        // The click above goes to the label's parent row, which starts the friend picker; its
        // intent is taken from the started queue.
        Intent friendsRequest = waitForStarted(create);
        SelectorFriendsActivity friends = open(friendsRequest, SelectorFriendsActivity.class);
        PullListview friendList = (PullListview) friends.findViewById(R.id.pull_listview);
        waitFor("friends", rows(friendList.getListView(), 1));
        // row builds a detached view from the adapter, so checking its box counts only through the
        // box's listener reaching the adapter's data.
        View row = row(friendList.getListView(), 0);
        assertEquals("队员乙", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        ((CheckBox) row.findViewById(R.id.checkbox)).setChecked(true);
        friends.findViewById(R.id.tv_action).performClick();
        back(create, friendsRequest, friends);
        // One checked friend reads back as one invited person.
        assertEquals("已邀请1人", text(create, R.id.tv_person_num));

        ((GridView) create.findViewById(R.id.nscoll_NoScollGridView)).performItemClick(null, 2, 2);
        // The grid click just above picks cell 2 of the cover images, and the later cover link
        // check on a's side depends on that pick.
        create.findViewById(R.id.btn_create).performClick();
        // Success shows in the create button's own text, which is polled until it reads the
        // created label.
        waitFor("created", hasText(create, R.id.btn_create, "创建成功"));

        // Switches to b, whose team notices must hold the invitation.
        loginAs("13200000002");
        NotiflyActivity notices = notices();
        final ListView noticeList = teamNotices(notices);
        waitFor("invitation", new Callable<Boolean>() {
            public Boolean call() {
                return adapter(noticeList).getCount() > 0;
            }
        });
        View invitation = row(noticeList, 0);
        String content = ((TextView) invitation.findViewById(R.id.tv_v_content)).getText().toString();
        // The message argument shows the actual text when the check fails.
        assertTrue(content, content.contains("邀请你加入战队「甲乙战队」"));
        invitation.findViewById(R.id.btn_v_agree).performClick();
        waitForDialog("操作成功");

        MyZhanDuiActivity bMine = myTeams();
        waitFor("b's team", rows(list(bMine), 1));
        // b's row must show the member label and a count of two people.
        assertEquals("成员", rowText(list(bMine), 0, R.id.tv_type));
        assertEquals("战队人数：2人", rowText(list(bMine), 0, R.id.tv_person_num));
        ZhanDuiDetailsActivity bDetails = openRow(bMine);
        assertEquals("队长甲", text(bDetails, R.id.tv_name));
        assertEquals("退出战队", text(bDetails, R.id.btn_buttom));
        // Members are listed captain first, checked by user id.
        assertMembers(bDetails, a.getId(), b.getId());
        bDetails.findViewById(R.id.riv_header).performClick();
        // Tapping the captain's avatar must open a screen for a's uid.
        assertEquals(a.getId(), waitForStarted(bDetails).getStringExtra("uid"));

        loginAs("13200000001");
        MyZhanDuiActivity aMine = myTeams();
        waitFor("a's team", rows(list(aMine), 1));
        assertEquals("队长", rowText(list(aMine), 0, R.id.tv_type));
        assertEquals("艾欧尼亚", rowText(list(aMine), 0, R.id.tv_service));
        // The stored cover must be the image picked from the grid.
        assertTrue(((MyZhanDuiBean) adapter(list(aMine)).getItem(0)).getCover_link().endsWith("01701c7e2180dc8b7586d6579b21ca30729fc012"));
        ZhanDuiDetailsActivity aDetails = openRow(aMine);
        assertMembers(aDetails, a.getId(), b.getId());
        assertEquals("解散战队", text(aDetails, R.id.btn_buttom));
        aDetails.findViewById(R.id.btn_buttom).performClick();
        // Disbanding asks for confirmation first, and confirming closes the details screen.
        Dialog confirm = waitForDialog("您确定要解散该战队吗？");
        click(confirm, "确定");
        waitForToast("解散成功");
        assertTrue(aDetails.isFinishing());
        // aMine was opened before the disband and never reloaded by the test, so its empty state
        // must come from the app's own update.
        waitFor("a's list emptied by the broadcast", shown(aMine, R.id.tv_text));

        loginAs("13200000002");
        // b's freshly opened list must also be empty.
        waitFor("b has no team", shown(myTeams(), R.id.tv_text));
    }

    /**
     * Creating a team rejects a missing name, game and region in that order, each with a toast. A
     * photo taken from the picker then becomes the cover instead of a preset image.
     */
    @Test
    public void createTeamAsksForNameGameAndRegionAndTakesOwnPhoto() throws Exception {
        loginNew("13200000011", "自选头像");
        MyZhanDuiActivity mine = myTeams();
        mine.findViewById(R.id.tv_action).performClick();
        CreateZhanDuiActivity create = follow(mine, CreateZhanDuiActivity.class);
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("请输入战队名称", ShadowToast.getTextOfLatestToast());
        type(create, R.id.et_title, "头像战队");
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("请选择游戏", ShadowToast.getTextOfLatestToast());
        Intent regionRequest = pickGame(create, "英雄联盟");
        // The region request carries the chosen game's id under PID.
        assertEquals("1", regionRequest.getStringExtra(SelectorRegionActivity.PID));
        // Cancelling the region picker leaves the region unset, which the next submit must reject.
        shadowOf(create).receiveResult(regionRequest, Activity.RESULT_CANCELED, null);
        create.findViewById(R.id.btn_create).performClick();
        assertEquals("请选择游戏大区", ShadowToast.getTextOfLatestToast());

        create.findViewById(R.id.cir_image).performClick();
        Intent photoRequest = waitForStarted(create);
        assertEquals(PhotoSelectorActivity.class.getName(), photoRequest.getComponent().getClassName());
        // A real 4 by 4 PNG is written so the upload has an image that decodes, unlike an empty
        // file.
        File png = File.createTempFile("team", ".png");
        try (FileOutputStream o = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, o);
        }
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(png.getAbsolutePath()));
        shadowOf(create).receiveResult(photoRequest, Activity.RESULT_OK, new Intent().putExtra(PhotoSelectorActivity.KEY_PHOTOS, photos));
        // A second game choice follows the photo, and the create button then succeeds without any
        // region screen being answered.
        pickGame(create, "DOTA2");
        create.findViewById(R.id.btn_create).performClick();
        waitFor("created", hasText(create, R.id.btn_create, "创建成功"));

        mine = myTeams();
        waitFor("the team", rows(list(mine), 1));
        MyZhanDuiBean team = (MyZhanDuiBean) adapter(list(mine)).getItem(0);
        assertEquals("头像战队", team.getTitle());
        // The cover link must end in a files/image/ name of 40 lowercase hex digits and differ
        // from the preset used in the other tests, so it is the uploaded photo.
        assertTrue(team.getCover_link(), team.getCover_link().matches(".*files/image/[0-9a-f]{40}"));
        assertFalse(team.getCover_link().endsWith("db7f20a9627c787e060e3366c9425c19903940e8"));
    }

    /**
     * The captain creates a team through the API, and the applicant finds it among all teams and
     * applies from its details. After the captain agrees from notices, the applicant quits and
     * sees the join button and a count of one again.
     */
    @Test
    public void browseOtherTeamsApplyCaptainAgreesThenQuit() throws Exception {
        loginNew("13200000021", "申请者");
        loginNew("13200000022", "招人队长");
        String teamId = post("api/team/create", "title", "招人战队", "game_id", "4", "head", "db7f20a9627c787e060e3366c9425c19903940e8").getData();

        loginAs("13200000021");
        MyZhanDuiActivity mine = myTeams();
        mine.findViewById(R.id.layout_add_zhandui).performClick();
        SelectZhanDuiActivity browse = follow(mine, SelectZhanDuiActivity.class);
        final PullListview teams = (PullListview) browse.findViewById(R.id.pull_listview);
        // A one-element array is used because the anonymous poll may only capture final locals. It
        // keeps the index of the last row with the team's title and stays -1 until one is found.
        final int[] at = {-1};
        waitFor("teams to join", new Callable<Boolean>() {
            public Boolean call() {
                for (int i = 0; teams.getListView().getAdapter() != null && i < adapter(teams.getListView()).getCount(); i++)
                    if (rowText(teams.getListView(), i, R.id.tv_title).equals("招人战队")) at[0] = i;
                return at[0] >= 0;
            }
        });
        View row = row(teams.getListView(), at[0]);
        // Browsing teams from my teams shows no selection checkbox.
        assertEquals(View.GONE, row.findViewById(R.id.checkbox).getVisibility());
        row.performClick();
        ZhanDuiDetailsActivity details = loaded(follow(browse, ZhanDuiDetailsActivity.class));
        // The details must be opened for the created team's id.
        assertEquals(teamId, details.getIntent().getStringExtra(ZhanDuiDetailsActivity.ID));
        assertEquals("加入战队", text(details, R.id.btn_buttom));
        assertEquals("招人队长", text(details, R.id.tv_name));
        details.findViewById(R.id.btn_buttom).performClick();
        waitForDialog("申请提交成，请等待");

        loginAs("13200000022");
        NotiflyActivity notices = notices();
        final ListView noticeList = teamNotices(notices);
        waitFor("application", new Callable<Boolean>() {
            public Boolean call() {
                return adapter(noticeList).getCount() > 0;
            }
        });
        View application = row(noticeList, 0);
        assertEquals("申请加入战队「招人战队」", ((TextView) application.findViewById(R.id.tv_v_content)).getText().toString());
        application.findViewById(R.id.btn_v_agree).performClick();
        waitForDialog("操作成功");

        loginAs("13200000021");
        // After the captain agrees, the applicant's list holds the one team, with two members.
        details = openRow(waitForRows(myTeams(), 1));
        assertEquals("战队人数：2人", text(details, R.id.tv_person_num));
        details.findViewById(R.id.btn_buttom).performClick();
        waitForDialog("退出成功");
        // tick lets the details screen's delayed reload start before polling for the non-member
        // button.
        tick();
        waitFor("reloaded as a non-member", hasText(details, R.id.btn_buttom, "加入战队"));
        assertEquals("战队人数：1人", text(details, R.id.tv_person_num));
    }

    /**
     * The captain opens the friend picker from the team details and invites the friend, and the
     * friend's team notices must then hold the invitation.
     */
    @Test
    public void captainInvitesFriendFromDetails() throws Exception {
        UserBean friend = loginNew("13200000031", "被邀请者");
        loginNew("13200000032", "邀请队长");
        befriend("13200000032", friend, "13200000031");
        post("api/team/create", "title", "邀请战队", "game_id", "4", "head", "db7f20a9627c787e060e3366c9425c19903940e8");

        ZhanDuiDetailsActivity details = openRow(waitForRows(myTeams(), 1));
        details.findViewById(R.id.tv_action).performClick();
        Intent request = waitForStarted(details);
        SelectorFriendsActivity friends = open(request, SelectorFriendsActivity.class);
        ListView friendList = ((PullListview) friends.findViewById(R.id.pull_listview)).getListView();
        waitFor("friends", rows(friendList, 1));
        ((CheckBox) row(friendList, 0).findViewById(R.id.checkbox)).setChecked(true);
        friends.findViewById(R.id.tv_action).performClick();
        back(details, request, friends);
        waitForDialog("邀请已发送，请等待");

        loginAs("13200000031");
        // Notices of type 2 hold team invitations, checked through the API rather than the UI.
        assertTrue(notices("2").get(0).getContent().contains("邀请你加入战队「邀请战队」"));
    }

    /**
     * Started with no extras, the friend picker keeps a single choice: checking the second friend
     * unchecks the first.
     */
    @Test
    public void friendPickerWithoutMultiSelectKeepsOnePick() throws Exception {
        UserBean b = loginNew("13700230202", "单选乙");
        UserBean c = loginNew("13700230203", "单选丙");
        loginNew("13700230201", "单选甲");
        befriend("13700230201", b, "13700230202");
        befriend("13700230201", c, "13700230203");
        SelectorFriendsActivity friends = start(SelectorFriendsActivity.class);
        ListView list = ((PullListview) friends.findViewById(R.id.pull_listview)).getListView();
        waitFor("friends", rows(list, 2));
        ((CheckBox) row(list, 0).findViewById(R.id.checkbox)).setChecked(true);
        ((CheckBox) row(list, 1).findViewById(R.id.checkbox)).setChecked(true);
        assertFalse(((CheckBox) row(list, 0).findViewById(R.id.checkbox)).isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.checkbox)).isChecked());
    }

    /**
     * With no team, the sign-up picker offers team creation. Once the user is a member of one team
     * and captain of another, the sign-up picker lists both. The picker started with FROM set to
     * its own class name lists only the captained team.
     */
    @Test
    public void signUpPicksATeamOrCreatesOneAndChallengesOnlyCaptainedTeams() throws Exception {
        UserBean b = loginNew("13200000042", "报名队员");
        loginNew("13200000041", "报名队长");
        ApplyActivity apply = start(ApplyActivity.class, new Intent().putExtra(ApplyActivity.TYPE, "1"));
        SelectZhanDuiActivity pick = open(pickTeam(apply), SelectZhanDuiActivity.class);
        waitFor("no team", shown(pick, R.id.layout_not_have));
        click(pick.findViewById(R.id.layout_not_have), "创建战队");
        assertEquals(CreateZhanDuiActivity.class.getName(), waitForStarted(pick).getComponent().getClassName());

        // The captain's team is created with touid set to the member, sending the invitation that
        // the member accepts through the notices API.
        post("api/team/create", "title", "报名战队", "game_id", "4", "head", "db7f20a9627c787e060e3366c9425c19903940e8", "touid", b.getId());
        loginAs("13200000042");
        post("api/users/replynotify", "id", notices("2").get(0).getId(), "status", "1");
        post("api/team/create", "title", "乙的战队", "game_id", "4", "head", "db7f20a9627c787e060e3366c9425c19903940e8");

        apply = start(ApplyActivity.class, new Intent().putExtra(ApplyActivity.TYPE, "1"));
        Intent request = pickTeam(apply);
        pick = open(request, SelectZhanDuiActivity.class);
        ListView teams = ((PullListview) pick.findViewById(R.id.pull_listview)).getListView();
        // Both teams, the joined one and the captained one, must be offered for sign-up.
        waitFor("both teams", rows(teams, 2));
        NewsTest.pull((PullListview) pick.findViewById(R.id.pull_listview), true);
        assertEquals("报名战队", rowText(teams, 0, R.id.tv_title));
        ((CheckBox) row(teams, 0).findViewById(R.id.checkbox)).setChecked(true);
        // Checking the row above closes the picker, and its result fills the sign-up form's team
        // name.
        back(apply, request, pick);
        assertEquals("报名战队", text(apply, R.id.tv_Zhandui_name));

        SelectZhanDuiActivity captained = start(SelectZhanDuiActivity.class,
                new Intent().putExtra(SelectZhanDuiActivity.FROM, SelectZhanDuiActivity.class.getSimpleName()));
        // Started this way, the picker's action is team creation, and the list keeps only teams
        // the user captains.
        assertEquals("创建战队", text(captained, R.id.tv_action));
        ListView own = ((PullListview) captained.findViewById(R.id.pull_listview)).getListView();
        waitFor("captained team only", rows(own, 1));
        assertEquals("乙的战队", rowText(own, 0, R.id.tv_title));
    }

    // ---- helpers ----

    private static void befriend(String mobileA, UserBean b, String mobileB) throws Exception {
        // Expects mobileA to be logged in. A sends the request, B accepts the first type "1"
        // notice, and A is logged in again on return.
        post("api/users/addfriend", "touid", b.getId());
        loginAs(mobileB);
        post("api/users/replynotify", "id", notices("1").get(0).getId(), "status", "1");
        loginAs(mobileA);
    }

    /**
     * Fetches the first page of the current user's notices of one type straight from the server.
     * The callback stores the parsed list, and the poll waits until it arrives; a failure raises
     * an AssertionError from the callback with the server's message. The first delivered list is
     * returned, and callers take its first entry.
     */
    private static List<FriendeRequestBean> notices(String type) throws Exception {
        final List<List<FriendeRequestBean>> result = new ArrayList<>();
        HTTP.get(RuntimeEnvironment.getApplication(), "api/users/notify?p=1&type=" + type,
                new GetCallBack_String<FriendeRequestBean>(RuntimeEnvironment.getApplication(), FriendeRequestBean.class) {
            public void success(FriendeRequestBean bean, List<FriendeRequestBean> t, int code, ResponseInfo<String> json) {
                result.add(t);
            }

            public void failure(HttpException e, String s) {
                throw new AssertionError(s);
            }
        });
        waitFor("notices", new Callable<Boolean>() {
            public Boolean call() {
                return !result.isEmpty();
            }
        });
        return result.get(0);
    }

    private static Intent pickTeam(ApplyActivity apply) throws Exception {
        // item_02 is the sign-up form's team entry; its click starts the team picker, whose intent
        // is returned.
        apply.findViewById(R.id.item_02).performClick();
        return waitForStarted(apply);
    }

    private static MyZhanDuiActivity myTeams() throws Exception {
        // A new MainActivity is built on each call. Switching to the fourth tab and idling the
        // looper lets that tab's views attach before the team entry is clicked.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_tab_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_squadron).performClick();
        return follow(main, MyZhanDuiActivity.class);
    }

    private static NotiflyActivity notices() throws Exception {
        // Opens the third tab and its notices entry, then the second radio button switches to team
        // notices; idling lets that fragment be created.
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_tab_03).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_notifly_message).performClick();
        NotiflyActivity notices = follow(main, NotiflyActivity.class);
        notices.findViewById(R.id.RadioButton_02).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return notices;
    }

    private static ListView teamNotices(NotiflyActivity notices) {
        // Searches the attached fragments for the team notices fragment, whose view must exist, so
        // call this after notices() has idled the looper.
        for (android.support.v4.app.Fragment f : notices.getSupportFragmentManager().getFragments())
            if (f instanceof ZhanDuiNotifyFragment) return (ListView) f.getView().findViewById(R.id.PWLV_PullMenuListView);
        throw new AssertionError("no team notices");
    }

    private static Intent pickGame(CreateZhanDuiActivity create, final String title) throws Exception {
        ((View) create.findViewById(R.id.tv_game_region).getParent()).performClick();
        // The click above opens the game popup, reached through the shadow application's latest
        // popup.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final GridView games = (GridView) popup.getContentView().findViewById(R.id.gv_v_game);
        waitFor("games", new Callable<Boolean>() {
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        for (int i = 0; i < games.getAdapter().getCount(); i++) {
            // Cells are built from the adapter to read their titles, independent of layout.
            View cell = games.getAdapter().getView(i, null, games);
            if (title.equals(((TextView) cell.findViewById(R.id.tv_v_title)).getText().toString())) {
                games.performItemClick(cell, i, i);
                assertFalse(popup.isShowing());
                // Choosing a game closes the popup and starts the region screen.
                // getNextStartedActivity takes that intent off Robolectric's queue, so callers
                // must not wait for it again.
                return shadowOf(create).getNextStartedActivity();
            }
        }
        // Reached when no cell carries the title.
        throw new AssertionError("no game " + title);
    }

    private static MyZhanDuiActivity waitForRows(MyZhanDuiActivity mine, int n) throws Exception {
        waitFor("my teams", rows(list(mine), n));
        // Returns the screen so a call can be chained into openRow.
        return mine;
    }

    private static ZhanDuiDetailsActivity openRow(MyZhanDuiActivity mine) throws Exception {
        ListView l = list(mine);
        // Passing the header count as the position selects the first data row.
        l.performItemClick(row(l, 0), l.getHeaderViewsCount(), 0);
        return loaded(follow(mine, ZhanDuiDetailsActivity.class));
    }

    private static ZhanDuiDetailsActivity loaded(final ZhanDuiDetailsActivity details) throws Exception {
        // The first tick lets the delayed reload start, and the poll waits until the member count
        // text appears. The second tick lets the refresh, at least 500 ms long, end before
        // assertions.
        tick();
        waitFor("team details", new Callable<Boolean>() {
            public Boolean call() {
                return text(details, R.id.tv_person_num).startsWith("战队人数");
            }
        });
        tick();
        return details;
    }

    /** Lets the details' delayed refresh start, or its refresh end (it lasts at least 500 ms). */
    private static void tick() {
        // Advances the main looper's clock by 600 ms, running every task due by then; 600 exceeds
        // the 500 ms refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private static void assertMembers(ZhanDuiDetailsActivity details, String... ids) {
        BaseAdapter grid = (BaseAdapter) ((GridView) details.findViewById(R.id.nscoll_NoScollGridView)).getAdapter();
        // The grid must hold exactly the given ids in order, and the count line must agree, so two
        // ids expect the text for 2.
        assertEquals(ids.length, grid.getCount());
        for (int i = 0; i < ids.length; i++) assertEquals(ids[i], ((EventDetalsIconBean) grid.getItem(i)).getId());
        assertEquals("战队人数：" + ids.length + "人", text(details, R.id.tv_person_num));
    }

    private static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
        // Unlike AccountTest's follow, this also checks that the started intent names the expected
        // class.
        return open(waitForStarted(from), c);
    }

    private static <T extends Activity> T open(Intent intent, Class<T> c) {
        // Fails when the intent targets another class; setup then runs create, start and resume.
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static void back(Activity parent, Intent request, Activity child) {
        // The child must have called finish. Its result code and data are then delivered to the
        // parent as if Android returned them.
        assertTrue(child.isFinishing());
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    private static ListView list(MyZhanDuiActivity mine) {
        return ((PullListview) mine.findViewById(R.id.pull_listview)).getListView();
    }

    private static ListAdapter adapter(ListView l) {
        ListAdapter a = l.getAdapter();
        // Unwraps the header adapter so counts and items exclude headers and footers: a list with
        // one header and two items reports 2, not 3.
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView l, int i) {
        // Builds a detached view for position i instead of using the laid-out child, so it works
        // for rows that aren't on screen.
        return adapter(l).getView(i, null, l);
    }

    private static String rowText(ListView l, int i, int id) {
        return ((TextView) row(l, i).findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Callable<Boolean> rows(final ListView l, final int n) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Counts data items only, through the unwrapped adapter.
                return l.getAdapter() != null && adapter(l).getCount() == n;
            }
        };
    }

    private static Callable<Boolean> shown(final Activity a, final int id) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Checks this view's own visibility only, not its parents', so a view under a
                // hidden parent still counts as shown.
                return a.findViewById(id).getVisibility() == View.VISIBLE;
            }
        };
    }

    private static Callable<Boolean> hasText(final Activity a, final int id, final String t) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return t.equals(text(a, id));
            }
        };
    }

    private static void click(Dialog d, String label) {
        click(d.getWindow().getDecorView(), label);
    }

    private static boolean click(View v, String label) {
        // Searches depth-first for a TextView whose text equals label exactly. performClick
        // returns true only when a listener ran, so a matching view without one lets the search go
        // on to later matches.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (click(((ViewGroup) v).getChildAt(i), label)) return true;
        return false;
    }
}
