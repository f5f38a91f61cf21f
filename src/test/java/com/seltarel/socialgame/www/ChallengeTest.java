package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltarel.socialgame.www.adapter.MyActiveOverAdapter;
import com.seltarel.socialgame.www.adapter.MyActiveProceedingAdapter;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.YueZhanBean;
import com.seltarel.socialgame.www.ui.active.activity.SelectWangBaActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectZhanDuiActivity;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanDetailsActivity;
import com.seltarel.socialgame.www.ui.active.activity.YueZhanTwoActivity;
import com.seltarel.socialgame.www.ui.active.activity.YuezhanActivity;
import com.seltarel.socialgame.www.ui.active.fragment.YuezhanFragment;
import com.seltarel.socialgame.www.ui.circie.activity.ShowAllActiveActivity;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyYueZhanActivity;
import com.seltarel.socialgame.www.ui.mine.fragment.MyActiveOverFragment;
import com.seltarel.socialgame.www.ui.mine.fragment.MyActiveProceedingFragment;
import com.seltarel.socialgame.www.view.PullListview;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.concurrent.Callable;

public class ChallengeTest extends AppTest {

    @Test
    public void publishListOpenCommentAndMine() throws Exception {
        loginNew("13900000001", "约战者");
        post("api/team/create", "title", "约战一队", "game_id", "4", "head", "0");
        // Coordinates are set before MainActivity starts, so its first list requests already see a
        // nonzero position.
        Common.lat = 39.98;
        Common.lng = 116.31;
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_tab_02).performClick();
        final ListView list = fragmentList(main, YuezhanFragment.class);

        main.findViewById(R.id.btn_publish).performClick();
        YuezhanActivity one = follow(waitForStarted(main), YuezhanActivity.class);
        one.findViewById(R.id.item_game).performClick();
        // The game picker opens as a popup window rather than a dialog, so it is reached through
        // the application shadow. Its grid fills only after the game list answer arrives, hence
        // the wait.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final GridView games = (GridView) popup.getContentView().findViewById(R.id.gv_v_game);
        waitFor("games", new Callable<Boolean>() {
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        // Position 0 with a null view picks the first listed game; the next assertion checks its
        // name in the form.
        games.performItemClick(null, 0, 0);
        assertEquals("英雄联盟", text(one, R.id.tv_game));
        pickTomorrow(one);
        clickText(one, "下一步");

        Intent toTwo = waitForStarted(one);
        YueZhanTwoActivity two = follow(toTwo, YueZhanTwoActivity.class);
        two.findViewById(R.id.item_wangba).performClick();
        Intent toBar = waitForStarted(two);
        SelectWangBaActivity bar = follow(toBar, SelectWangBaActivity.class);
        assertTrue(bar.findViewById(R.id.layout_search).isShown());
        final PullListview barList = (PullListview) bar.findViewById(R.id.pull_listview);
        final ListView bars = barList.getListView();
        // A keyword joining two names must match no bar. The extra idle lets the search start
        // refreshing first; otherwise the not-refreshing wait could pass before the request even
        // began.
        type(bar, R.id.et_search, "星空&西湖");
        clickText(bar, "搜索");
        shadowOf(Looper.getMainLooper()).idle();
        waitFor("no bar with both names", new Callable<Boolean>() {
            public Boolean call() {
                return !((PullToRefreshListView) barList.getChildAt(0)).isRefreshing();
            }
        });
        // rows counts data rows only, so headers and footers of the pull list do not count.
        assertEquals(0, rows(bars));
        type(bar, R.id.et_search, "星空");
        clickText(bar, "搜索");
        waitFor("searched bars", new Callable<Boolean>() {
            public Boolean call() {
                return rows(bars) == 1;
            }
        });
        // A pull to refresh must reload the same single result rather than append to it.
        NewsTest.pull(barList, true);
        assertEquals(1, rows(bars));
        // ListView positions include header views, so the header count is added to reach the first
        // bar.
        bars.performItemClick(null, bars.getHeaderViewsCount(), 0);
        assertTrue(bar.isFinishing());
        // The picker finished with a result intent; receiveResult hands it to the form as
        // onActivityResult, matched by the intent that started the picker.
        shadowOf(two).receiveResult(toBar, Activity.RESULT_OK, shadowOf(bar).getResultIntent());
        assertEquals("星空电竞馆", text(two, R.id.tv_wangba));

        two.findViewById(R.id.item_zhandui).performClick();
        Intent toTeam = waitForStarted(two);
        Activity team = follow(toTeam, SelectZhanDuiActivity.class);
        final ListView teams = ((PullListview) team.findViewById(R.id.pull_listview)).getListView();
        waitFor("captained teams", new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(teams, "约战一队") != null;
            }
        });
        ((CheckBox) rowWith(teams, "约战一队").findViewById(R.id.checkbox)).setChecked(true);
        shadowOf(two).receiveResult(toTeam, Activity.RESULT_OK, shadowOf(team).getResultIntent());
        assertEquals("约战一队", text(two, R.id.tv_zhandui));
        type(two, R.id.et_title, "周末开黑");
        clickText(two, "发布");
        Dialog confirm = waitForDialog("确定发布该约战吗？");
        // btn_left is the confirming button here; the success toast and the form finishing depend
        // on the publish answer.
        confirm.findViewById(R.id.btn_left).performClick();
        waitForToast("发布成功");
        assertTrue(two.isFinishing());
        // Step two's RESULT_OK, delivered to step one, must finish step one too, closing the whole
        // form.
        shadowOf(one).receiveResult(toTwo, Activity.RESULT_OK, null);
        assertTrue(one.isFinishing());

        waitFor("challenge listed", new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(list, "周末开黑") != null;
            }
        });
        // Sorting shows a progress dialog and empties the list at once. The wait then requires
        // both the dialog gone and the challenge back in the list.
        main.findViewById(R.id.ibtn_sort).performClick();
        final Dialog sorting = ShadowDialog.getLatestDialog();
        assertTrue(sorting.isShowing() && hasText(sorting.getWindow().getDecorView(), "排序中"));
        assertEquals(0, rows(list));
        waitFor("sorted list", new Callable<Boolean>() {
            public Boolean call() {
                return !sorting.isShowing() && rowWith(list, "周末开黑") != null;
            }
        });
        // The ListView sits two levels inside the pull-to-refresh view, hence
        // getParent().getParent().
        NewsTest.pull((PullToRefreshListView) list.getParent().getParent(), true);
        rowWith(list, "周末开黑").performClick();
        final YueZhanDetailsActivity details = follow(waitForStarted(main), YueZhanDetailsActivity.class);
        waitFor("details", new Callable<Boolean>() {
            public Boolean call() {
                return "周末开黑".equals(text(details, R.id.tv_yuezhan_title)) && "留言(0)".equals(text(details, R.id.tv_comment_count));
            }
        });
        assertEquals("星空电竞馆", text(details, R.id.tv_netbar));
        // The publisher is not offered a join button on their own challenge.
        assertTrue(!details.findViewById(R.id.btn_join).isShown());
        clickText(details, "分享");
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "取消"));
        details.findViewById(R.id.btn_Send).performClick();
        // An empty comment is rejected with a toast at once, with no request, so no wait is
        // needed.
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        type(details, R.id.et_content, "几点集合？");
        details.findViewById(R.id.btn_Send).performClick();
        waitForDialog("评论成功");
        waitFor("comment listed", new Callable<Boolean>() {
            public Boolean call() {
                return "留言(1)".equals(text(details, R.id.tv_comment_count));
            }
        });
        // A sent comment must clear the input field.
        assertEquals("", text(details, R.id.et_content));

        main.findViewById(R.id.rb_tab_04).performClick();
        // Idling lets the Me tab attach its views before its challenge entry is clicked.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.layout_activity).performClick();
        MyYueZhanActivity mine = follow(waitForStarted(main), MyYueZhanActivity.class);
        final ListView ongoing = fragmentList(mine, MyActiveProceedingFragment.class);
        waitFor("my challenge", new Callable<Boolean>() {
            public Boolean call() {
                return rows(ongoing) == 1 && hasText(row(ongoing, 0), "进行中");
            }
        });
        row(ongoing, 0).performClick();
        assertEquals(YueZhanDetailsActivity.class.getName(), waitForStarted(mine).getComponent().getClassName());

        // The bar list is started directly with id "2", and the challenge published above must
        // appear in it.
        ShowAllActiveActivity all = start(ShowAllActiveActivity.class, new Intent().putExtra("id", "2"));
        final ListView atBar = ((PullListview) all.findViewById(R.id.pull_listview)).getListView();
        waitFor("bar's challenges", new Callable<Boolean>() {
            public Boolean call() {
                return rowWith(atBar, "周末开黑") != null;
            }
        });
        NewsTest.pull((PullListview) all.findViewById(R.id.pull_listview), true);
        assertNotNull(rowWith(atBar, "周末开黑"));
    }

    @Test
    public void rulesJoinQuitAndEnded() throws Exception {
        loginNew("13900000002", "发起人");
        // Each step is started without the choices it needs and submitted at once, so each must
        // stop with a required-field toast.
        clickText(start(YuezhanActivity.class), "下一步");
        assertEquals("请选择游戏", ShadowToast.getTextOfLatestToast());
        clickText(start(YueZhanTwoActivity.class, new Intent().putExtra("game_id", "1")), "发布");
        assertEquals("请选择网吧", ShadowToast.getTextOfLatestToast());
        // Start times are Unix seconds. The first challenge starts a day ahead (now + 86400) and
        // stays ongoing; the second starts at now + 2, so it ends while the test runs.
        long now = System.currentTimeMillis() / 1000;
        // The create answer's data is the new challenge's id, used to open its details as the
        // second user.
        String id = post("api/play/create", "game_id", "1", "start_time", String.valueOf(now + 86400), "netbar_id", "1",
                "title", "排位五黑").getData();

        loginNew("13900000003", "参加者");
        post("api/play/create", "game_id", "2", "start_time", String.valueOf(now + 2), "netbar_id", "1", "title", "快闪赛");
        final YueZhanDetailsActivity details = start(YueZhanDetailsActivity.class, new Intent().putExtra("id", id));
        waitFor("join button", new Callable<Boolean>() {
            public Boolean call() {
                // The count reads 1/10 with only the creator; joining must make it 2/10 and turn
                // the button into quit.
                return "加入约战".equals(text(details, R.id.btn_join)) && "1/10".equals(text(details, R.id.tv_count));
            }
        });
        details.findViewById(R.id.btn_join).performClick();
        waitForToast("加入成功");
        waitFor("joined", new Callable<Boolean>() {
            public Boolean call() {
                return "退出约战".equals(text(details, R.id.btn_join)) && "2/10".equals(text(details, R.id.tv_count));
            }
        });

        // Sleeps until one second past the short challenge's start, in milliseconds. For example,
        // with now = 1000 it waits until 1003000 ms; Math.max skips the sleep when that moment has
        // already passed.
        Thread.sleep(Math.max(0, (now + 3) * 1000 - System.currentTimeMillis()));
        Common.lat = 39.98;
        Common.lng = 116.31;
        MyYueZhanActivity mine = start(MyYueZhanActivity.class);
        final ListView ongoing = fragmentList(mine, MyActiveProceedingFragment.class);
        waitFor("joined challenge", new Callable<Boolean>() {
            public Boolean call() {
                return rows(ongoing) == 1 && hasText(row(ongoing, 0), "排位五黑");
            }
        });
        NewsTest.pull((PullToRefreshListView) ongoing.getParent().getParent(), true);
        assertEquals(1, rows(ongoing));
        mine.findViewById(R.id.RadioButton_two).performClick();
        final ListView ended = fragmentList(mine, MyActiveOverFragment.class);
        waitFor("ended challenge", new Callable<Boolean>() {
            public Boolean call() {
                return rows(ended) == 1 && hasText(row(ended, 0), "快闪赛") && hasText(row(ended, 0), "已结束");
            }
        });
        NewsTest.pull((PullToRefreshListView) ended.getParent().getParent(), true);
        // The ended challenge's bean is read at the first data position after the headers. It is
        // then rendered through both adapters, so each adapter's own row click is checked to start
        // details with that id.
        YueZhanBean over = (YueZhanBean) ended.getAdapter().getItem(ended.getHeaderViewsCount());
        for (BaseAdapter rowOf : new BaseAdapter[]{new MyActiveOverAdapter(mine, Collections.singletonList(over)),
                new MyActiveProceedingAdapter(mine, Collections.singletonList(over))}) {
            // A null convertView makes each adapter build a fresh row, whose click must start an
            // activity carrying the bean's id.
            rowOf.getView(0, null, ended).performClick();
            assertEquals(over.getId(), waitForStarted(mine).getStringExtra("id"));
        }

        // The earlier details screen is still open; its button now quits, and the label must
        // return to join.
        details.findViewById(R.id.btn_join).performClick();
        waitForToast("已退出约战");
        waitFor("quit", new Callable<Boolean>() {
            public Boolean call() {
                return "加入约战".equals(text(details, R.id.btn_join));
            }
        });
    }

    /**
     * Picks tomorrow at 20:30. Calendar.MONTH is zero-based, as updateDate expects, so it passes
     * unchanged, and adding a day on the last of a month rolls into the next. Confirming the date
     * opens the time dialog, which the wait polls for as the latest dialog.
     */
    private void pickTomorrow(Activity a) throws Exception {
        a.findViewById(R.id.item_time).performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("time dialog", new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof TimePickerDialog;
            }
        });
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(20, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(text(a, R.id.tv_time).endsWith(" 20:30"));
    }

    /**
     * Checks that the intent targets the expected class before building and setting up that
     * activity from it, so a wrong navigation fails here.
     */
    static <T extends Activity> T follow(Intent intent, Class<T> c) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Polls until a visible fragment of the class is attached anywhere in the fragment tree, then
     * returns the ListView inside its PullListview.
     */
    static ListView fragmentList(final FragmentActivity a, final Class<? extends Fragment> c) throws Exception {
        final Fragment[] f = new Fragment[1];
        waitFor(c.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return (f[0] = find(a.getSupportFragmentManager().getFragments(), c)) != null;
            }
        });
        return ((PullListview) f[0].getView().findViewById(R.id.pull_listview)).getListView();
    }

    /**
     * Searches depth-first through each fragment's child manager. Attached but hidden instances
     * are skipped, so only the page on screen is returned.
     */
    private static Fragment find(java.util.List<Fragment> fs, Class<? extends Fragment> c) {
        for (Fragment f : fs) {
            if (c.isInstance(f) && f.isVisible()) return f;
            Fragment in = find(f.getChildFragmentManager().getFragments(), c);
            if (in != null) return in;
        }
        return null;
    }

    /**
     * Counts data rows only, subtracting headers and footers; a list with no adapter yet counts as
     * empty.
     */
    static int rows(ListView lv) {
        return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
    }

    /**
     * Rows are rebuilt from the adapter rather than read from the screen, so rows outside the
     * visible area are searched too; a matching row is built again for the return.
     */
    static View rowWith(ListView l, String text) {
        for (int i = 0; i < rows(l); i++) if (hasText(row(l, i), text)) return row(l, i);
        return null;
    }

    /**
     * i counts data rows, so the header count is added to get the adapter position; a null
     * convertView gives a new, detached row.
     */
    static View row(ListView lv, int i) {
        return lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Matches the whole text exactly, unlike hasText, which matches substrings, and clicks the
     * first match in depth-first order. If none matches, the failure message names the text.
     */
    static void clickText(Activity a, String text) {
        View v = findText(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    private static View findText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }
}
