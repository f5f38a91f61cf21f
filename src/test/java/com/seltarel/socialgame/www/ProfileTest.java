/*
 * Drives the signed-in user's own screens under Robolectric: the me tab header, profile editing
 * and photos, the invite code, games the user is good at, own comments, favourites, notices,
 * settings and feedback. Most tests register a fresh user with loginNew, open a screen with start,
 * meTab or follow, and act through clicks and typed text. They then wait for the server's answer
 * with waitFor, waitForDialog or waitForToast before asserting on views or on the UserBean the app
 * has stored, which me() fetches anew. The static helpers here find data rows beneath list headers
 * and pick entries of item dialogs, while navigation helpers come from AccountTest and NewsTest.
 */
package com.seltarel.socialgame.www;

import static com.seltarel.socialgame.www.AccountTest.assertStarted;
import static com.seltarel.socialgame.www.AccountTest.click;
import static com.seltarel.socialgame.www.AccountTest.clickDialog;
import static com.seltarel.socialgame.www.AccountTest.find;
import static com.seltarel.socialgame.www.AccountTest.follow;
import static com.seltarel.socialgame.www.AccountTest.later;
import static com.seltarel.socialgame.www.AccountTest.meTab;
import static com.seltarel.socialgame.www.AccountTest.pickPhotos;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.ui.active.activity.SelectorRegionActivity;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;
import com.seltarel.socialgame.www.ui.mine.activity.BeGoodAtGameInfoActivity;
import com.seltarel.socialgame.www.ui.mine.activity.BeGoodAtGameListActivity;
import com.seltarel.socialgame.www.ui.mine.activity.CollentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.FanKuiActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ModifyDataActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MoreActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyCommentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.NoticeActivity;
import com.seltarel.socialgame.www.ui.new_.activity.NewContentDetailsActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.PullListview;
import com.seltarel.socialgame.www.view.PullToRefreshSwipeMenuListView;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTest {

    /**
     * Reads the stored user again on every call, so an assertion made after a save sees whatever
     * the app has written by then.
     */
    static UserBean me() {
        return UserDataUtils.getBean(RuntimeEnvironment.getApplication());
    }

    /**
     * Fails with a ClassCastException when the id names a view that is not a TextView, and with a
     * NullPointerException when no view under root has it.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Waits until the list shows this many data rows, then lays it out. */
    static void waitForRows(final ListView list, final int n) throws Exception {
        // Counts data rows only. A ListView whose adapter wraps one header and one footer around
        // two items reports a count of 4, and 4 - 1 - 1 gives the 2 compared with n. The null
        // check keeps the poll from failing before the screen has set an adapter.
        waitFor(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == n;
            }
        });
        // The pause after the count matches gives the list time to create child views, which row
        // reads.
        later(100);
    }

    /**
     * Maps a data index to an on-screen child. Children start at the first visible position and
     * include header views, so with one header and nothing scrolled, data row 0 is child 1. A row
     * scrolled out of view gives null.
     */
    static View row(ListView list, int i) {
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** Chooses an entry of the ItemDialog shown last. */
    static void chooseItem(String title) {
        // Each entry view is built afresh through the adapter instead of being read from the
        // dialog's children, so the match works before the dialog's list is laid out; the position
        // also serves as the id passed to the click.
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (hasText(v, title)) {
                list.performItemClick(v, i, i);
                return;
            }
        }
        // Reached only when no entry carries the title, so a changed label shows up as a clear
        // failure.
        throw new AssertionError("no item " + title);
    }

    static void tapPhoto(GridView grid, int i) {
        // The pause lets the grid create its cells first. The click goes to the image view inside
        // cell i rather than through the grid's item click. Child index i equals position i only
        // while the grid is unscrolled.
        later(100);
        grid.getChildAt(i).findViewById(R.id.iv_image).performClick();
    }

    /**
     * As a guest, the header shows the login prompt, and both the portrait and the favourites
     * entry lead to ZhuActivity. Once a user is logged in and the header has reloaded, the
     * portrait opens ModifyDataActivity instead.
     */
    @Test
    public void meTabHeaderShowsGuestThenUser() throws Exception {
        MainActivity main = meTab();
        View tab = main.findViewById(R.id.fl_tab_04);
        assertEquals("点击登录", text(tab, R.id.tv_name));
        tab.findViewById(R.id.iv_portrait).performClick();
        assertStarted(main, ZhuActivity.class);
        click(main, "我的收藏");
        assertStarted(main, ZhuActivity.class);

        loginNew("13700000101", "头像君");
        // The test sends the broadcast itself so the tab reloads after a login made outside the
        // UI; the pause lets the receiver run before the name is read.
        main.sendBroadcast(new Intent("action_mine"));
        later(100);
        assertEquals("头像君", text(tab, R.id.tv_name));
        tab.findViewById(R.id.iv_portrait).performClick();
        assertStarted(main, ModifyDataActivity.class);
    }

    /**
     * Saving an unchanged form must produce the nothing-changed dialog. After the name, gender
     * (button_two), et_qq and birth date change, saving must succeed and update the me tab, and a
     * newly started edit screen must show all four values.
     */
    @Test
    public void editProfileSendsChangesAndRefreshesMeTab() throws Exception {
        loginNew("13700000111", "原来的名字");
        MainActivity main = meTab();
        main.findViewById(R.id.fl_tab_04).findViewById(R.id.iv_portrait).performClick();
        ModifyDataActivity md = follow(main);
        later(300);
        assertEquals("编辑资料", text(md.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("原来的名字", text(md.getWindow().getDecorView(), R.id.et_name));
        assertTrue(((CompoundButton) md.findViewById(R.id.button_one)).isChecked());
        click(md, "保存");
        waitForDialog("您没有修改任何东西");
        clickDialog("我知道了");

        type(md, R.id.et_name, "改过的名字");
        md.findViewById(R.id.button_two).performClick();
        type(md, R.id.et_qq, "12345");
        md.findViewById(R.id.layout_age).performClick();
        // The date picker is shown as a fragment through a pending transaction; running it now
        // lets findFragmentByTag return the dialog instead of null.
        md.getFragmentManager().executePendingTransactions();
        DatePickerDialog picker = (DatePickerDialog) md.getFragmentManager().findFragmentByTag("CalendarDialog");
        // Selecting the day and then pressing the dialog's own OK button takes the same path as a
        // user choosing a date.
        picker.onDayOfMonthSelected(2000, 4, 6);
        picker.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        // The expected age uses only the year, the current year minus 2000, so the chosen month
        // and day don't enter it.
        String age = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2000);
        assertEquals(age, text(md.getWindow().getDecorView(), R.id.tv_age));
        click(md, "保存");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        // Unlike the guest test, no broadcast is sent here: the successful save alone must bring
        // the new name into the me tab.
        assertEquals("改过的名字", text(main.findViewById(R.id.fl_tab_04), R.id.tv_name));

        // A second, freshly started screen must show all four values, which the first screen's
        // fields alone could not satisfy.
        ModifyDataActivity again = start(ModifyDataActivity.class);
        later(300);
        assertEquals("改过的名字", text(again.getWindow().getDecorView(), R.id.et_name));
        assertTrue(((CompoundButton) again.findViewById(R.id.button_two)).isChecked());
        assertEquals("12345", text(again.getWindow().getDecorView(), R.id.et_qq));
        assertEquals(age, text(again.getWindow().getDecorView(), R.id.tv_age));
    }

    /**
     * Walks the photo list through its limits. One photo can't be deleted, 1 + 8 = 9 photos is
     * refused with a toast, and 1 + 3 = 4 photos is accepted. Deletions shrink it to 3 and then 2,
     * and 2 + 6 = 8 fills it. Below the limit the grid shows one cell more than the photo count (4
     * photos, 5 cells); at the limit it shows exactly 8 cells.
     */
    @Test
    public void profilePhotosUpToEightWithAvatarAndDelete() throws Exception {
        loginNew("13700000121", "照片多");
        ModifyDataActivity md = start(ModifyDataActivity.class);
        later(300);
        GridView grid = (GridView) md.findViewById(R.id.nscoll_NoScollGridView);
        tapPhoto(grid, 0);
        // Deleting the user's only photo must be refused with a dialog instead of being sent.
        chooseItem("删除该图片");
        waitForDialog("必须要有一张图片哦");
        clickDialog("我知道了");

        pickPhotos(md, grid, 8);
        waitForToast("图片不能超过8张");
        pickPhotos(md, grid, 3);
        waitForDialog("修改成功");
        clickDialog("我知道了");
        later(1500);
        // Photo names are captured once, in list order, and later expectations are written against
        // these indexes, so heads[2] keeps naming the same photo after deletions shift the grid.
        String[] heads = me().getHead_list().split(",");
        assertEquals(5, grid.getAdapter().getCount());

        tapPhoto(grid, 2);
        chooseItem("设置为头像");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        // Setting grid cell 2 as the avatar stores index "2" and an avatar link ending with that
        // photo's name.
        assertEquals("2", me().getHead_index());
        assertTrue(me().getHead_link().endsWith(heads[2]));

        later(1500);
        tapPhoto(grid, 0);
        chooseItem("删除该图片");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        // Deleting cell 0 shifts the remaining names down one place, yet the avatar link still
        // ends with heads[2]: the avatar follows the photo, not its position.
        assertEquals(heads[1] + "," + heads[2] + "," + heads[3], me().getHead_list());
        assertTrue(me().getHead_link().endsWith(heads[2]));

        later(1500);
        tapPhoto(grid, 1);
        chooseItem("删除该图片");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        // Cell 1 now holds heads[2], the avatar itself. Once it is deleted, the avatar link moves
        // to heads[1], which is first in the list.
        assertEquals(heads[1] + "," + heads[3], me().getHead_list());
        assertTrue(me().getHead_link().endsWith(heads[1]));

        later(1500);
        pickPhotos(md, grid, 6);
        waitForDialog("修改成功");
        clickDialog("我知道了");
        later(300);
        // Six new photos on top of the two left reach the limit of 8 exactly; this is accepted and
        // leaves the avatar untouched.
        assertEquals(8, me().getHead_list().split(",").length);
        assertTrue(me().getHead_link().endsWith(heads[1]));
        assertEquals(8, grid.getAdapter().getCount());
    }

    /**
     * With no stored user the edit screen must still open, and after the wait its pull-to-refresh
     * frame must no longer be refreshing.
     */
    @Test
    public void editScreenOpensWithNoStoredUser() throws Exception {
        UserDataUtils.clear(RuntimeEnvironment.getApplication());
        ModifyDataActivity md = start(ModifyDataActivity.class);
        later(1500);
        assertFalse(((PtrFrameLayout) md.findViewById(R.id.rotate_header_web_view_frame)).isRefreshing());
    }

    /**
     * A zero-length image returned from the picker must end with the empty-image dialog and leave
     * no uploading dialog showing. The screen must then still accept a real photo, ending with two
     * stored photo names.
     */
    @Test
    public void failedPhotoUploadClosesItsLoadingDialog() throws Exception {
        loginNew("13700230101", "传图失败");
        ModifyDataActivity md = start(ModifyDataActivity.class);
        later(300);
        GridView grid = (GridView) md.findViewById(R.id.nscoll_NoScollGridView);
        tapPhoto(grid, 1);
        // For a fresh user with a single photo, tapping cell 1 starts the photo picker; the
        // started intent is kept so the result can be routed back to it.
        Intent pick = waitForStarted(md);
        File empty = new File(md.getCacheDir(), "empty.png");
        // createNewFile leaves a file of zero bytes, which is the empty input under test.
        empty.createNewFile();
        ArrayList<PhotoModel> photos = new ArrayList<>();
        photos.add(new PhotoModel(empty.getAbsolutePath()));
        // The picker never runs here, so its result is handed to the screen directly, with the
        // file in the photo list extra.
        shadowOf(md).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PhotoSelectorActivity.KEY_PHOTOS, photos));
        waitForDialog("图片为空");
        clickDialog("我知道了");
        // Every dialog shown so far is checked, not just the latest, since the loading dialog may
        // sit beneath the error dialog.
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d.isShowing() && hasText(d.getWindow().getDecorView(), "上传图片中"));

        tapPhoto(grid, 1);
        chooseItem("删除该图片");
        pickPhotos(md, grid, 1);
        waitForDialog("修改成功");
        assertEquals(2, me().getHead_list().split(",").length);
    }

    /**
     * Copying must place the code on the clipboard, relabel the button and remove its click
     * listener, so the code can be copied only once.
     */
    @Test
    public void inviteCodeIsShownAndCopiedOnce() throws Exception {
        UserBean user = loginNew("13700000131", "邀请人");
        MainActivity main = meTab();
        click(main, "我的邀请码");
        Activity y = follow(main);
        assertEquals(user.getIncode(), text(y.getWindow().getDecorView(), R.id.tv_incode));
        click(y, "复制");
        ClipboardManager cb = (ClipboardManager) y.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(user.getIncode(), cb.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制", text(y.getWindow().getDecorView(), R.id.btn_copy));
        assertFalse(y.findViewById(R.id.btn_copy).hasOnClickListeners());
    }

    /**
     * The list starts empty. Submitting checks the game, region, player name and rank in that
     * order, each missing value producing its own toast. The entry is then added, shown, edited in
     * place and deleted, which returns the list to its empty layout.
     */
    @Test
    public void gamesImGoodAtAddEditAndDelete() throws Exception {
        loginNew("13700000141", "高手");
        MainActivity main = meTab();
        click(main, "擅长游戏");
        BeGoodAtGameListActivity list = follow(main);
        final View empty = list.findViewById(R.id.layout_NoHave_data);
        waitFor("empty layout", new Callable<Boolean>() {
            public Boolean call() {
                return empty.isShown();
            }
        });

        click(list, "添加");
        BeGoodAtGameInfoActivity add = follow(list);
        click(add, "提交");
        waitForToast("请先选择游戏");
        add.findViewById(R.id.layout_game).performClick();
        // The game choice is a PopupWindow, reached through the shadow application's latest popup
        // rather than through the activity's views.
        final GridView games = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.gv_v_game);
        waitFor("games", new Callable<Boolean>() {
            public Boolean call() {
                return games.getAdapter().getCount() > 0;
            }
        });
        // A null view is enough here: the item click picks the first game by position and must
        // close the popup.
        games.performItemClick(null, 0, 0);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        click(add, "提交");
        waitForToast("请选择游戏大区");

        add.findViewById(R.id.layout_area).performClick();
        SelectorRegionActivity region = follow(add);
        ListView regions = ((com.handmark.pulltorefresh.library.PullToRefreshListView)
                region.findViewById(R.id.pull_listview)).getRefreshableView();
        waitForRows(regions, 3);
        // The position is 1 for data row 0 because the position passed to the listener counts the
        // pull list's header. The region screen must finish once a region is chosen.
        regions.performItemClick(row(regions, 0), 1, 0);
        assertTrue(region.isFinishing());
        // Robolectric does not pass results between activities, so the region screen's result code
        // and intent are replayed into the add screen against the request it started.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("艾欧尼亚", text(add.getWindow().getDecorView(), R.id.tv_Region));
        click(add, "提交");
        waitForToast("请输入玩家名称");
        type(add, R.id.et_name, "Faker");
        click(add, "提交");
        waitForToast("请输入您的段位");
        type(add, R.id.et_Division, "王者");
        click(add, "提交");
        waitForDialog("添加成功");
        clickDialog("我知道了");
        assertTrue(add.isFinishing());

        ListView rows = ((PullListview) list.findViewById(R.id.pull_listview)).getListView();
        waitForRows(rows, 1);
        assertTrue(hasText(row(rows, 0), "玩家名称:Faker") && hasText(row(rows, 0), "游戏大区:艾欧尼亚"));
        // A pull refresh must reload the list without duplicating the new row.
        NewsTest.pull((PullListview) list.findViewById(R.id.pull_listview), true);
        waitForRows(rows, 1);

        // Passing the header count as the position selects the first data row.
        rows.performItemClick(row(rows, 0), rows.getHeaderViewsCount(), 0);
        BeGoodAtGameInfoActivity edit = follow(list);
        assertEquals("Faker", text(edit.getWindow().getDecorView(), R.id.et_name));
        type(edit, R.id.et_name, "Uzi");
        click(edit, "提交");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        // Unlike adding, a successful edit keeps the screen open while the list behind it updates.
        assertFalse(edit.isFinishing());
        waitFor("edited row", new Callable<Boolean>() {
            public Boolean call() {
                // Each poll advances the UI a little so the list rebuilds its rows before the text
                // is read again.
                later(50);
                return hasText(row(rows, 0), "玩家名称:Uzi");
            }
        });

        // Deleting closes the edit screen, and the list must fall back to its empty layout.
        click(edit, "删除");
        waitForToast("删除成功");
        assertTrue(edit.isFinishing());
        waitFor("empty layout", new Callable<Boolean>() {
            public Boolean call() {
                return empty.isShown();
            }
        });
    }

    /**
     * The comment is posted through the API rather than the UI. The list must show it together
     * with its article's title, and tapping the article part must open NewContentDetailsActivity
     * for article 1.
     */
    @Test
    public void myCommentsOpenTheirArticle() throws Exception {
        loginNew("13700000151", "评论家");
        post("api/item/comments", "pid", "1", "content", "写得真好");
        MainActivity main = meTab();
        click(main, "我的评论");
        MyCommentActivity a = follow(main);
        ListView list = ((PullListview) a.findViewById(R.id.pull_listview)).getListView();
        waitForRows(list, 1);
        NewsTest.pull((PullListview) a.findViewById(R.id.pull_listview), true);
        waitForRows(list, 1);
        assertTrue(hasText(row(list, 0), "写得真好") && hasText(row(list, 0), "春季联赛本周末开战"));
        row(list, 0).findViewById(R.id.layout_two).performClick();
        Intent i = waitForStarted(a);
        assertEquals(NewContentDetailsActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("1", i.getStringExtra("id"));
        assertTrue(i.getStringExtra("url").endsWith("article?id=1"));
    }

    /**
     * Two articles are collected through the API, and row 1 opens article 1. A delete on row 0 is
     * then followed, while the list reloads, by a touch where row 1 used to be. The delete must
     * still succeed, leaving the other article both on screen and on a reopened screen.
     */
    @Test
    public void favouritesOpenAndSwipeToDelete() throws Exception {
        loginNew("13700000161", "收藏家");
        post("api/item/collect", "id", "1");
        post("api/item/collect", "id", "2");
        MainActivity main = meTab();
        click(main, "我的收藏");
        CollentActivity a = follow(main);
        PullToRefreshSwipeMenuListView list = (PullToRefreshSwipeMenuListView) a.findViewById(R.id.PWLV_PullMenuListView);
        waitForRows(list, 2);
        assertTrue(hasText(row(list, 0), "新版本上线：约战功能全面升级"));
        // Position 2 goes with row 1's view because the position counts the list's header, as in
        // the other lists here.
        list.performItemClick(row(list, 1), 2, 0);
        assertEquals("1", waitForStarted(a).getStringExtra("id"));

        // Row 1's view is kept before the delete because the reload empties the list, and its old
        // top is where the late touch lands.
        View second = row(list, 1);
        find(row(list, 0), "删除").performClick();
        // The list reloads after the delete; the user taps the second row before the reload answers.
        for (long end = System.currentTimeMillis() + 15000; NewsTest.rows(list) > 0 && System.currentTimeMillis() < end; )
            shadowOf(Looper.getMainLooper()).runOneTask();
        // Both y values sit 10 px below the second row's old top, so the gesture stays on that
        // spot; it arrives while the list has no rows, or after the 15 s limit.
        NewsTest.drag(list, new float[]{second.getTop() + 10, second.getTop() + 10});
        waitForDialog("删除成功");
        // After the reload only one row remains, and it must be the article that was not deleted.
        waitForRows(list, 1);
        assertTrue(hasText(row(list, 0), "春季联赛本周末开战"));

        // A fresh screen must load the same single favourite, so the delete took effect beyond the
        // first screen.
        CollentActivity again = start(CollentActivity.class);
        PullToRefreshSwipeMenuListView list2 = (PullToRefreshSwipeMenuListView) again.findViewById(R.id.PWLV_PullMenuListView);
        waitForRows(list2, 1);
        assertTrue(hasText(row(list2, 0), "春季联赛本周末开战"));
    }

    /**
     * Notices must list two entries and survive a pull refresh. The first entry is notice 2, and
     * it must open as a WebActivity page showing its title.
     */
    @Test
    public void noticesOpenAsWebPages() throws Exception {
        loginNew("13700000171", "看公告");
        MainActivity main = meTab();
        click(main, "通知公告");
        NoticeActivity a = follow(main);
        ListView list = ((PullListview) a.findViewById(R.id.pull_listview)).getListView();
        waitForRows(list, 2);
        NewsTest.pull((PullListview) a.findViewById(R.id.pull_listview), true);
        waitForRows(list, 2);
        assertTrue(hasText(row(list, 0), "文明游戏倡议"));
        row(list, 0).performClick();
        WebActivity web = follow(a);
        assertTrue(web.getIntent().getStringExtra("url").endsWith("announce?id=2"));
        later(100);
        assertTrue(hasText(web.getWindow().getDecorView(), "文明游戏倡议"));
    }

    /**
     * Runs without a login. The update dialog's button opens a view intent to the download page,
     * clearing the cache ends in a dismissable dialog, and about opens a WebActivity page.
     * Feedback sends a guest to ZhuActivity, as the favourites entry did in the guest test.
     */
    @Test
    public void settingsCheckVersionClearCacheAndAbout() throws Exception {
        MoreActivity more = start(MoreActivity.class);
        click(more, "检查更新");
        waitForDialog("发现新版本：1.2.0");
        clickDialog("更新");
        Intent browser = waitForStarted(more);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("Home/ItemWap/download"));

        click(more, "清除缓存");
        waitForDialog("已为您清除缓存。");
        clickDialog("我知道了");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(more, "关于我们");
        WebActivity about = follow(more);
        assertTrue(about.getIntent().getStringExtra("url").endsWith("Home/ItemWap/about"));
        later(100);
        assertTrue(hasText(about.getWindow().getDecorView(), "关于我们"));

        click(more, "意见反馈");
        assertStarted(more, ZhuActivity.class);
    }

    /**
     * Feedback starts empty and rejects an empty submit with a toast. After a real submit it
     * clears the text field and lists the entry; the row survives a refresh and shows on a newly
     * started screen.
     */
    @Test
    public void feedbackIsSentAndListed() throws Exception {
        loginNew("13700000181", "提意见");
        MoreActivity more = start(MoreActivity.class);
        click(more, "意见反馈");
        FanKuiActivity a = follow(more);
        ListView list = ((PullListview) a.findViewById(R.id.pull_listview)).getListView();
        waitForRows(list, 0);
        click(a, "提交");
        waitForToast("请输入反馈内容");
        type(a, R.id.et_content, "希望增加夜间模式");
        click(a, "提交");
        waitForDialog("感谢您的反馈");
        assertEquals("", text(a.getWindow().getDecorView(), R.id.et_content));
        waitForRows(list, 1);
        assertTrue(hasText(row(list, 0), "希望增加夜间模式"));
        NewsTest.pull((PullListview) a.findViewById(R.id.pull_listview), true);
        waitForRows(list, 1);

        FanKuiActivity again = start(FanKuiActivity.class);
        ListView list2 = ((PullListview) again.findViewById(R.id.pull_listview)).getListView();
        waitForRows(list2, 1);
    }
}
