/*
 * Drives the match flow end to end through real screens under Robolectric. A new user creates a
 * team through the API, finds a match in the events tab and opens its details. The user then signs
 * up at a venue by choosing a bar and that team, sees the sign-up in the participants screen and
 * in the Me tab, and quits it again. A second test checks that an unknown match id brings up a
 * dialog that ignores back presses and whose negative button closes the details screen. The
 * private helpers openDetails, venueButton and myMatchListed each wait for server content before
 * returning, so callers can assert on views at once.
 */
package com.seltarel.socialgame.www;

import static com.seltarel.socialgame.www.ChallengeTest.clickText;
import static com.seltarel.socialgame.www.ChallengeTest.follow;
import static com.seltarel.socialgame.www.ChallengeTest.fragmentList;
import static com.seltarel.socialgame.www.ChallengeTest.rowWith;
import static com.seltarel.socialgame.www.ChallengeTest.rows;
import static com.seltarel.socialgame.www.ChallengeTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.ui.active.activity.ApplyActivity;
import com.seltarel.socialgame.www.ui.active.activity.EventAddressActivity;
import com.seltarel.socialgame.www.ui.active.activity.EventDetalsActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectWangBaActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectZhanDuiActivity;
import com.seltarel.socialgame.www.ui.active.activity.TeamFriendsActivtity;
import com.seltarel.socialgame.www.ui.active.fragment.EventListFragment;
import com.seltarel.socialgame.www.ui.circie.activity.FriendsDetailsActivity;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyEventActivity;
import com.seltarel.socialgame.www.ui.mine.fragment.MyEventFragment;
import com.seltarel.socialgame.www.view.PullListview;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

public class MatchTest extends AppTest {

    @Test
    public void signUpAtVenueShowsInMineAndQuit() throws Exception {
        // The team is created through the API before any screen opens, so the team picker later
        // has 闪电战队 to tick.
        UserBean me = loginNew("13900000011", "队长");
        post("api/team/create", "title", "闪电战队", "game_id", "1", "game_service_id", "101", "head", "0");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_tab_02).performClick();
        // Idling the main looper runs the work queued by the tab click before the next view is
        // looked up and clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_RadioButton_02).performClick();
        final RadioGroup games = (RadioGroup) main.findViewById(R.id.rg_v_tab);
        // Game tabs come from the server, so the test waits for four of them; index 1 must then be
        // 王者荣耀.
        waitFor("game tabs", new Callable<Boolean>() {
            public Boolean call() {
                return games.getChildCount() == 4;
            }
        });
        games.getChildAt(1).performClick();
        final ListView second = fragmentList(main, EventListFragment.class);
        waitFor("matches of the second game", new Callable<Boolean>() {
            public Boolean call() {
                // Both halves are checked so the wait ends only once the list shows the second
                // game's match and no longer shows the first game's league.
                return rowWith(second, "[浙江]城市网吧挑战赛") != null && rowWith(second, "春季城市联赛") == null;
            }
        });
        assertEquals("王者荣耀", ((RadioButton) games.getChildAt(1)).getText().toString());
        games.getChildAt(0).performClick();
        final ListView matches = fragmentList(main, EventListFragment.class);
        waitFor("matches of the first game", new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(matches, "[北京]春季城市联赛") != null;
            }
        });
        // The list sits two levels below its PullToRefreshListView; the row is looked up after the
        // pull so the assertions and the click use refreshed data.
        NewsTest.pull((PullToRefreshListView) matches.getParent().getParent(), true);
        View row = rowWith(matches, "春季城市联赛");
        assertTrue(hasText(row, "团队赛") && hasText(row, "报名中"));
        row.performClick();

        // The row click's intent is opened as EventDetalsActivity, and openDetails waits until its
        // title and type have loaded.
        final EventDetalsActivity details = openDetails(follow(waitForStarted(main), EventDetalsActivity.class));
        details.findViewById(R.id.item_02).performClick();
        Intent rules = waitForStarted(details);
        assertEquals(WebActivity.class.getName(), rules.getComponent().getClassName());
        // The rules entry opens the web screen on the match page for id 1, the same match_id the
        // later screens are started with.
        assertTrue(rules.getStringExtra("url").endsWith("Home/ItemWap/match?id=1"));
        clickText(details, "分享");
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        details.findViewById(R.id.btn_Apply).performClick();

        EventAddressActivity venues = follow(waitForStarted(details), EventAddressActivity.class);
        // The first call only waits for the venue row to appear. The button is fetched again after
        // the pull so that the click goes to the refreshed row.
        venueButton(venues, "北京海淀赛点", "开始报名");
        NewsTest.pull((PullToRefreshListView) venues.findViewById(R.id.pull_listview), true);
        venueButton(venues, "北京海淀赛点", "开始报名").performClick();
        ApplyActivity apply = follow(waitForStarted(venues), ApplyActivity.class);
        assertTrue(apply.findViewById(R.id.item_02).isShown());
        // Submitting with nothing chosen is refused; the toasts ask for the bar first and then the
        // team, so the choices below are made in that order.
        apply.findViewById(R.id.btn_Apply).performClick();
        assertEquals("请选择网吧", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.item_01).performClick();
        Intent toBar = waitForStarted(apply);
        SelectWangBaActivity bar = follow(toBar, SelectWangBaActivity.class);
        // When opened from a venue, the bar picker hides its search layout and is expected to list
        // a single bar.
        assertFalse(bar.findViewById(R.id.layout_search).isShown());
        final ListView bars = ((PullListview) bar.findViewById(R.id.pull_listview)).getListView();
        waitFor("venue's bars", new Callable<Boolean>() {
            public Boolean call() {
                return rows(bars) == 1;
            }
        });
        // The position is offset by the header count so that the first data row is picked.
        bars.performItemClick(null, bars.getHeaderViewsCount(), 0);
        // The picker's result intent is handed to apply by hand, paired with the intent that
        // started the picker, so apply treats it as the answer to that request and shows the bar
        // name.
        shadowOf(apply).receiveResult(toBar, Activity.RESULT_OK, shadowOf(bar).getResultIntent());
        assertEquals("极速网咖（中关村店）", text(apply, R.id.tv_netbar_name));
        apply.findViewById(R.id.btn_Apply).performClick();
        assertEquals("请选择战队", ShadowToast.getTextOfLatestToast());

        apply.findViewById(R.id.item_02).performClick();
        Intent toTeam = waitForStarted(apply);
        SelectZhanDuiActivity team = follow(toTeam, SelectZhanDuiActivity.class);
        final ListView teams = ((PullListview) team.findViewById(R.id.pull_listview)).getListView();
        waitFor("my teams", new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(teams, "闪电战队") != null;
            }
        });
        ((CheckBox) rowWith(teams, "闪电战队").findViewById(R.id.checkbox)).setChecked(true);
        // Ticking the team's checkbox is enough to pick it, because the picker finishes itself;
        // its result is then handed back in the same way as the bar's.
        assertTrue(team.isFinishing());
        shadowOf(apply).receiveResult(toTeam, Activity.RESULT_OK, shadowOf(team).getResultIntent());
        assertEquals("闪电战队", text(apply, R.id.tv_Zhandui_name));
        final Button applyButton = (Button) apply.findViewById(R.id.btn_Apply);
        applyButton.performClick();
        // The sign-up is confirmed by the apply button's own text changing to 报名成功.
        waitFor("signed up", new Callable<Boolean>() {
            public Boolean call() {
                return "报名成功".equals(applyButton.getText().toString());
            }
        });

        // Reopening details straight from an intent with match_id 1 shows the new state: one team
        // signed up and, on the participants screen, one member, the captain.
        final EventDetalsActivity again = openDetails(start(EventDetalsActivity.class, new Intent().putExtra("match_id", "1")));
        assertEquals("报名的战队(1)", text(again, R.id.tv_zhanui_num));
        again.findViewById(R.id.item_03).performClick();
        TeamFriendsActivtity people = follow(waitForStarted(again), TeamFriendsActivtity.class);
        assertEquals("参与人员(1)", text(people, R.id.tv_header));
        GridView grid = ((PullToRefreshGridView) people.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
        assertTrue(hasText(grid.getAdapter().getView(0, null, grid), "队长"));
        // Clicking the first grid cell opens that member's profile, with the logged-in user's id
        // passed as uid.
        grid.performItemClick(null, 0, 0);
        Intent profile = waitForStarted(people);
        assertEquals(FriendsDetailsActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(me.getId(), profile.getStringExtra("uid"));

        // Back on the main screen, the Me tab's event entry opens MyEventActivity, where the match
        // must now be listed.
        main.findViewById(R.id.rb_tab_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_Event).performClick();
        assertTrue(myMatchListed(follow(waitForStarted(main), MyEventActivity.class)));

        // Quitting starts from a new venue screen. After the 退出成功 toast that screen finishes, a
        // further venue screen shows the start-sign-up label again, and My Events no longer lists
        // the match.
        EventAddressActivity venues2 = start(EventAddressActivity.class, new Intent().putExtra("match_id", "1"));
        venueButton(venues2, "北京海淀赛点", "退出赛事").performClick();
        waitForToast("退出成功");
        assertTrue(venues2.isFinishing());
        venueButton(start(EventAddressActivity.class, new Intent().putExtra("match_id", "1")), "北京海淀赛点", "开始报名");
        assertFalse(myMatchListed(start(MyEventActivity.class)));
    }

    @Test
    public void missingMatchClosesItsDetails() throws Exception {
        loginNew("13900000012", "路人");
        EventDetalsActivity details = start(EventDetalsActivity.class, new Intent().putExtra("match_id", "999"));
        // The 200 ms idle lets the delayed work queued at start run before the dialog is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Dialog d = waitForDialog("赛事不存在或已取消");
        // A back press must leave the dialog showing; only its negative button closes it, and that
        // also finishes the details screen.
        d.onBackPressed();
        assertTrue(d.isShowing());
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs the work posted by the button click before the test checks that the activity
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(details.isFinishing());
    }

    /**
     * Lets the details screen's delayed first load run, then waits until the title and type show
     * match 1. It suits only that match, because both texts are fixed here.
     */
    private EventDetalsActivity openDetails(final EventDetalsActivity d) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitFor("match details", new Callable<Boolean>() {
            public Boolean call() {
                return "[北京]春季城市联赛".equals(text(d, R.id.tv_address_title)) && "团队赛".equals(text(d, R.id.tv_type));
            }
        });
        return d;
    }

    /**
     * Waits until the venue's row shows a btn_apply with the given label, then returns that
     * button. The one-element array lets the anonymous Callable hand the button out. It is
     * reassigned each time the condition is checked, so the returned button is the one from the
     * final, matching check.
     */
    private Button venueButton(EventAddressActivity a, final String venue, final String label) throws Exception {
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pull_listview)).getRefreshableView();
        final Button[] b = new Button[1];
        waitFor(venue + " " + label, new Callable<Boolean>() {
            public Boolean call() {
                View row = rowWith(lv, venue);
                return row != null && label.equals((b[0] = (Button) row.findViewById(R.id.btn_apply)).getText().toString());
            }
        });
        return b[0];
    }

    /** Opens 我的赛事 (ongoing) and tells, once its first page has loaded and been pulled down again, whether the match is listed. */
    private boolean myMatchListed(MyEventActivity mine) throws Exception {
        final ListView ongoing = fragmentList(mine, MyEventFragment.class);
        // Climbs from the list through its parents to the PullToRefreshListView that holds it.
        View v = ongoing;
        while (!(v instanceof PullToRefreshListView)) v = (View) v.getParent();
        final PullToRefreshListView ptr = (PullToRefreshListView) v;
        // pull starts by dragging and then asserts that a refresh began, so the first page's
        // refresh has to be over first.
        waitFor("my matches", new Callable<Boolean>() {
            public Boolean call() {
                return !ptr.isRefreshing();
            }
        });
        NewsTest.pull(ptr, true);
        return rowWith(ongoing, "春季城市联赛") != null;
    }
}
