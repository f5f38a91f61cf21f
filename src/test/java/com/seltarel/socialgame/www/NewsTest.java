/*
 * Tests the news tab, the article screens reached from it and the web page under More, by clicking
 * real views under Robolectric and waiting for server answers. Several tests go from MainActivity
 * to a category list through tab, and from there to NewContentDetailsActivity through details.
 * They then check that praise, collect and comment changes remain when the article is reopened
 * from its intent, when the list is pulled again, or in the Me tab lists. The static helpers at
 * the end are also used from MatchTest. pull drives the pull-to-refresh widget with synthetic
 * touch events. rows, row and rowView read list adapters while skipping headers and footers. open,
 * follow and loaded idle the main looper for delayed loads before waiting for content.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.seltarel.socialgame.www.dialog.ShareDialog;
import com.seltarel.socialgame.www.ui.WebActivity;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.mine.activity.CollentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MoreActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyCommentActivity;
import com.seltarel.socialgame.www.ui.new_.activity.CommentActivity;
import com.seltarel.socialgame.www.ui.new_.activity.NewContentDetailsActivity;
import com.seltarel.socialgame.www.ui.new_.fragment.NewFragment;
import com.seltarel.socialgame.www.view.PullListview;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

public class NewsTest extends AppTest {

    @Test
    public void newsTabShowsCategoriesBannerAndRowsThatOpenArticles() throws Exception {
        // The screen is built through a controller so the test can later pause, stop and destroy
        // it and check its timers.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ListView list = tab(main, 0);
        assertTrue(hasText(main.findViewById(R.id.indicator), "攻略"));
        // Rows come in server order: the upgrade notice first and the spring league second.
        assertTrue(row(list, "新版本上线：约战功能全面升级") == 0 && row(list, "春季联赛本周末开战") == 1);

        ViewPager banner = (ViewPager) list.findViewById(R.id.loopViewPager);
        // Both banner counts are asserted as a number plus 2, here and for the guides tab, so the
        // same extra two pages are expected in both categories.
        assertEquals(2 + 2, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent ad = waitForStarted(main);
        assertEquals(NewContentDetailsActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("url").endsWith("article?id=" + ad.getStringExtra("id")));

        // Position 2 + 1 skips the two list headers the tests rely on and clicks row 1, the
        // spring-league article whose id is 1.
        list.performItemClick(null, 2 + 1, 0);
        Intent row = waitForStarted(main);
        assertEquals(NewContentDetailsActivity.class.getName(), row.getComponent().getClassName());
        assertEquals("1", row.getStringExtra("id"));
        assertTrue(row.getStringExtra("url").endsWith("article?id=1"));

        // Timer threads are counted before two refreshes. After they settle the count must be back
        // at this value, so reloading the banner may not leave an extra auto-scroll timer running.
        long timers = timers();
        pull(main, 0, true);
        pull(main, 0, true);
        waitFor("one banner timer", () -> timers() == timers);
        // Pulling up asks for the next page; the list still has 2 rows, so no further articles
        // were appended.
        pull(main, 0, false);
        assertEquals(2, rows(list));

        // Clicking the 攻略 indicator tab switches to page 2, whose list and 1 + 2 banner pages are
        // then checked.
        withText(main.findViewById(R.id.indicator), "攻略").performClick();
        ListView guides = tab(main, 2);
        assertEquals(0, row(guides, "新手上分指南"));
        assertEquals(1 + 2, ((ViewPager) guides.findViewById(R.id.loopViewPager)).getAdapter().getCount());

        long running = timers();
        // Tearing the screen down must stop the timers of both loaded banners, so the count drops
        // by exactly two.
        screen.pause().stop().destroy();
        waitFor("both banners' timers gone with the screen", () -> timers() == running - 2);
    }

    @Test
    public void newsTabRetriesWhenCategoriesFailToLoad() throws Exception {
        // Logging in again through the API while the app holds the earlier session makes the
        // category request fail, which shows both the failure text and the dialog awaited below.
        loginNew("13800000801", "重试");
        post("api/member/login", "mobile", "13800000801", "password", "123456");
        MainActivity main = start(MainActivity.class);
        TextView failed = (TextView) main.findViewById(R.id.tv_loading);
        waitFor("loading failed", () -> failed.getVisibility() == View.VISIBLE);
        waitForDialog("您的账号在其他地方登录");

        // After a fresh login, tapping the failure text retries; the tab's list then loads and the
        // text is hidden.
        loginAs("13800000801");
        failed.performClick();
        tab(main, 0);
        assertEquals(View.GONE, failed.getVisibility());
    }

    @Test
    public void articlesShowAndCanBePulledAgainAfterTheirFirstLoadFails() throws Exception {
        loginNew("13700021101", "重载");
        MainActivity main = start(MainActivity.class);
        tab(main, 0);
        // The second login happens only after the first category has loaded, so the failure hits
        // the first load of the 赛事 category.
        post("api/member/login", "mobile", "13700021101", "password", "123456");
        withText(main.findViewById(R.id.indicator), "赛事").performClick();
        waitForDialog("您的账号在其他地方登录");
        // refresh is used instead of tab because no rows are expected yet. The failed load must
        // leave the list visible and the progress bar gone so that the user can pull again.
        PullToRefreshListView v = refresh(main, 1);
        assertEquals(View.VISIBLE, v.getVisibility());
        assertEquals(View.GONE, ((View) v.getParent()).findViewById(R.id.pb_ProgressBar).getVisibility());

        loginAs("13700021101");
        // This pull, made after logging back in, is the retry that must bring in the first
        // article.
        pull(v, true);
        assertEquals(0, row(v.getRefreshableView(), "城市网吧挑战赛报名开启"));
    }

    @Test
    public void praiseCountsOnceAndShowsAgainAfterReopenAndRefresh() throws Exception {
        loginNew("13800000802", "点赞");
        MainActivity main = start(MainActivity.class);
        ListView list = tab(main, 0);
        list.performItemClick(null, 2, 0);
        NewContentDetailsActivity d = details(main);
        TextView praise = (TextView) d.findViewById(R.id.tv_praise);
        // loaded has already waited for this text to be non-empty; each later assertion compares
        // against this number plus one.
        int before = Integer.parseInt(praise.getText().toString());
        assertEquals(R.mipmap.icon_praise, icon(praise));

        d.findViewById(R.id.layout_01).performClick();
        waitFor("praised", () -> praise.getText().toString().equals(String.valueOf(before + 1)));
        assertEquals(R.mipmap.icon_praise_press, icon(praise));
        // A second praise is refused with a toast instead of being counted again.
        d.findViewById(R.id.layout_01).performClick();
        waitForToast("你已经赞过了");

        // Reopening from the same intent checks that the praise outlives the open screen.
        NewContentDetailsActivity again = details(d.getIntent());
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.tv_praise)).getText().toString());
        assertEquals(R.mipmap.icon_praise_press, icon((TextView) again.findViewById(R.id.tv_praise)));

        // After a refresh the first row must carry the new count and the pressed icon. rowView
        // builds a fresh view from the adapter, so it reflects the refreshed data.
        pull(main, 0, true);
        TextView rowPraise = (TextView) rowView(list, 0).findViewById(R.id.tv_priaise);
        assertEquals(String.valueOf(before + 1), rowPraise.getText().toString());
        assertEquals(R.mipmap.icon_praise_press, icon(rowPraise));
    }

    @Test
    public void collectAndUncollectShowInMyFavourites() throws Exception {
        loginNew("13800000803", "收藏");
        MainActivity main = start(MainActivity.class);
        ListView news = tab(main, 0);
        news.performItemClick(null, 2, 0);
        NewContentDetailsActivity d = details(main);
        TextView collect = (TextView) d.findViewById(R.id.tv_collent);
        assertEquals(R.mipmap.icon_collect, icon(collect));
        d.findViewById(R.id.layout_03).performClick();
        waitFor("collected", () -> icon(collect) == R.mipmap.icon_collect_press);
        assertEquals(R.mipmap.icon_collect_press, icon((TextView) details(d.getIntent()).findViewById(R.id.tv_collent)));
        // Position 3 is the second row. Collecting both articles gives two favourites, listed with
        // the later-collected one first.
        news.performItemClick(null, 3, 0);
        NewContentDetailsActivity d2 = details(main);
        d2.findViewById(R.id.layout_03).performClick();
        waitFor("collected", () -> icon((TextView) d2.findViewById(R.id.tv_collent)) == R.mipmap.icon_collect_press);

        CollentActivity favourites = me(main, R.id.layout_collect, CollentActivity.class);
        ListView list = (ListView) favourites.findViewById(R.id.PWLV_PullMenuListView);
        waitFor("favourites", () -> rows(list) == 2);
        assertTrue(row(list, "春季联赛本周末开战") == 0 && row(list, "新版本上线：约战功能全面升级") == 1);
        // Position 1 + 1 skips one header and clicks favourites row 1, the first article
        // collected, which is then uncollected from that screen.
        list.performItemClick(null, 1 + 1, 0);
        NewContentDetailsActivity fromList = details(favourites);
        TextView collect2 = (TextView) fromList.findViewById(R.id.tv_collent);
        assertEquals(R.mipmap.icon_collect_press, icon(collect2));
        fromList.findViewById(R.id.layout_03).performClick();
        waitFor("uncollected", () -> icon(collect2) == R.mipmap.icon_collect);

        // Both the reopened first article and a freshly opened favourites screen must reflect the
        // removal.
        assertEquals(R.mipmap.icon_collect, icon((TextView) details(d.getIntent()).findViewById(R.id.tv_collent)));
        ListView left = (ListView) me(main, R.id.layout_collect, CollentActivity.class).findViewById(R.id.PWLV_PullMenuListView);
        waitFor("favourites reloaded", () -> rows(left) == 1);
        assertEquals(0, row(left, "春季联赛本周末开战"));
    }

    @Test
    public void commentsAreListedSentAndShownInMyComments() throws Exception {
        loginNew("13800000804", "评论");
        MainActivity main = start(MainActivity.class);
        tab(main, 0).performItemClick(null, 3, 0);
        NewContentDetailsActivity d = details(main);
        int before = Integer.parseInt(((TextView) d.findViewById(R.id.tv_comment)).getText().toString());
        d.findViewById(R.id.layout_02).performClick();
        CommentActivity c = follow(d, CommentActivity.class);
        assertEquals("评论区", ((TextView) c.findViewById(R.id.tv_title)).getText().toString());
        ListView list = ((PullListview) c.findViewById(R.id.pull_listview)).getListView();
        View send = withText(c.getWindow().getDecorView(), "发送");

        // Empty text is refused with a toast, and only then is text typed in.
        send.performClick();
        waitForToast("请输入内容");
        type(c, R.id.et_content, "期待开赛");
        send.performClick();
        waitForDialog("评论成功");
        // The new comment must be first both right away and after a refresh, and the input field
        // is cleared after sending.
        waitFor("comment listed", () -> row(list, "期待开赛") == 0);
        pull((PullListview) c.findViewById(R.id.pull_listview), true);
        assertEquals(0, row(list, "期待开赛"));
        assertEquals("", ((TextView) c.findViewById(R.id.et_content)).getText().toString());

        // The comment count rises by one, and the comment shows with the user's name in the
        // reopened list and with the article title in My Comments.
        NewContentDetailsActivity again = details(d.getIntent());
        assertEquals(String.valueOf(before + 1), ((TextView) again.findViewById(R.id.tv_comment)).getText().toString());
        again.findViewById(R.id.layout_02).performClick();
        ListView reopened = ((PullListview) follow(again, CommentActivity.class).findViewById(R.id.pull_listview)).getListView();
        waitFor("comments reloaded", () -> row(reopened, "期待开赛") == 0);
        assertTrue(hasText(rowView(reopened, 0), "评论"));
        MyCommentActivity mine = me(main, R.id.layout_comment, MyCommentActivity.class);
        ListView my = ((PullListview) mine.findViewById(R.id.pull_listview)).getListView();
        waitFor("my comments", () -> row(my, "期待开赛") == 0);
        assertTrue(hasText(rowView(my, 0), "春季联赛本周末开战"));
    }

    @Test
    public void shareNeedsLoadedArticleThenWechatAsksForItsClientAndWeiboGetsTheLink() throws Exception {
        MainActivity main = start(MainActivity.class);
        tab(main, 0).performItemClick(null, 2, 0);
        // The screen is built without open's 200 ms idle, so share is pressed before the article
        // has loaded and is refused.
        NewContentDetailsActivity d = Robolectric.buildActivity(NewContentDetailsActivity.class, waitForStarted(main)).setup().get();
        d.findViewById(R.id.tv_action).performClick();
        waitForDialog("未获取到数据，不能分享");

        // loaded lets the delayed load run and waits for it; after that, share shows the
        // ShareDialog.
        loaded(d);
        d.findViewById(R.id.tv_action).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareDialog && share.isShowing());
        // The first share button needs the WeChat client, which the test environment lacks, so a
        // dialog asks for it.
        share.findViewById(R.id.ibtn_share_01).performClick();
        waitForDialog("请安装微信客户端");

        // ShareSDK's private static platforms map is changed through reflection. A SinaWeibo
        // subclass that only records the params takes the Weibo slot, so the test can read the
        // shared URL. The finally block removes the entry so that it does not stay in the static
        // map after this test.
        Field f = ShareSDK.class.getDeclaredField("platforms");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") Map<String, Platform> platforms = (Map<String, Platform>) f.get(null);
        Platform.ShareParams[] sent = new Platform.ShareParams[1];
        platforms.put(SinaWeibo.NAME, new SinaWeibo() {
            public void share(Platform.ShareParams p) {
                sent[0] = p;
            }
        });
        try {
            share.findViewById(R.id.ibtn_share_04).performClick();
        } finally {
            platforms.remove(SinaWeibo.NAME);
        }
        assertTrue(sent[0].getUrl().endsWith("article?id=" + d.getIntent().getStringExtra("id")));
    }

    @Test
    public void webPageShowsTitleAndUrlFromExtrasOrTheEmptyUrlMessage() throws Exception {
        MainActivity main = start(MainActivity.class);
        MoreActivity more = me(main, R.id.layout_more, MoreActivity.class);
        // The fourth entry under More opens the about page, with the title and URL taken from the
        // extras.
        more.findViewById(R.id.layout_four).performClick();
        WebActivity web = follow(more, WebActivity.class);
        assertEquals("关于我们", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("Home/ItemWap/about"));

        // With a title but no url extra, the page shows 无效的url and loads nothing.
        WebActivity empty = open(WebActivity.class, new Intent().putExtra(WebActivity.TITLE, "赛事详情"));
        assertTrue(hasText(empty.findViewById(R.id.Coord_Layout), "无效的url"));
        assertEquals(null, shadowOf((WebView) empty.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** The news tab's list of this category, once its first page has arrived. */
    static ListView tab(MainActivity main, int tab) throws Exception {
        // All three categories must be present before the child list is looked up.
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        waitFor("categories", () -> pager.getAdapter().getCount() == 3);
        ListView list = refresh(main, tab).getRefreshableView();
        waitFor("articles", () -> rows(list) > 0);
        return list;
    }

    static PullToRefreshListView refresh(MainActivity main, int tab) {
        // The news fragment is taken as the activity's first fragment. The category fragment is
        // found by the tag FragmentPagerAdapter gives its pages, built from the pager id and the
        // position.
        NewFragment news = (NewFragment) main.getSupportFragmentManager().getFragments().get(0);
        Fragment f = news.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab);
        return (PullToRefreshListView) f.getView().findViewById(R.id.pull_listview);
    }

    static void pull(MainActivity main, int tab, boolean down) throws Exception {
        pull(refresh(main, tab), down);
    }

    /**
     * PullListview holds the pull-to-refresh list as its first child.
     */
    static void pull(PullListview v, boolean down) throws Exception {
        pull((PullToRefreshListView) v.getChildAt(0), down);
    }

    /**
     * Drags the list down at its top (refresh) and lays the list out at once, before the answer arrives, or
     * scrolls it to its end and drags it up (load more); waits for the answer.
     */
    static void pull(PullToRefreshListView v, boolean down) throws Exception {
        int h = v.getHeight();
        // For a height h of 500, pulling down sends y = 10, 40, 45, 490, 490 and pulling up sends
        // the mirror image 490, 460, 455, 10, 10.
        float[] ys = down ? new float[]{10, 40, 45, h - 10, h - 10} : new float[]{h - 10, h - 40, h - 45, 10, 10};
        // Pulling up drags twice: the first drag scrolls the list to its end, and the second
        // starts loading more there.
        if (!down) drag(v, ys);
        drag(v, ys);
        assertTrue(v.isRefreshing());
        ListView l = v.getRefreshableView();
        if (down) l.layout(l.getLeft(), l.getTop(), l.getRight(), l.getBottom() - 1);
        waitFor("refreshed", () -> !v.isRefreshing());
    }

    /**
     * Sends one gesture at x = 100. The first y is ACTION_DOWN, the last is ACTION_UP and the rest
     * are ACTION_MOVE, with event times 20 ms apart after a shared down time. Each event is
     * recycled once dispatched, and a one-element array would send only a DOWN.
     */
    static void drag(View v, float[] ys) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, action, 100, ys[i], 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /** Live java.util.Timer threads: the banner's auto-scroll runs on one. */
    static long timers() {
        // java.util.Timer threads are named Timer- followed by a number by default, so any other
        // timer with that default name is counted too.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count();
    }

    static int rows(ListView list) {
        // Counts data rows only: with 2 headers and 1 footer, an adapter count of 5 gives 2 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    static View rowView(ListView list, int row) {
        // Row indexes are shifted past the headers, and a new view is built from the adapter on
        // each call, so rows that are off screen can be read as well.
        int p = list.getHeaderViewsCount() + row;
        return list.getAdapter().getView(p, null, list);
    }

    /** Index of the first row showing this text, or -1. */
    static int row(ListView list, String text) {
        for (int i = 0; i < rows(list); i++) if (hasText(rowView(list, i), text)) return i;
        return -1;
    }

    static View withText(View v, String text) {
        // Searches depth-first for a TextView whose whole text equals the string; buttons match
        // too, since they extend TextView, and the first match in child order wins.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    static int icon(TextView v) {
        // Returns the resource id that the left compound drawable was created from, which tells
        // the plain icon from the pressed one.
        return shadowOf(v.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** Opens an activity and lets the WebFragment's delayed first refresh run. */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        T a = Robolectric.buildActivity(c, i).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return a;
    }

    static <T extends Activity> T follow(Activity from, Class<T> c) throws Exception {
        // The recorded intent must target the expected class; it is then built into a fresh
        // activity, because Robolectric only records started activities and does not launch them.
        Intent i = waitForStarted(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    static NewContentDetailsActivity details(Activity from) throws Exception {
        return loaded(follow(from, NewContentDetailsActivity.class));
    }

    static NewContentDetailsActivity details(Intent i) throws Exception {
        // Reopens an article from an earlier screen's intent, which lets the tests check that
        // state survives a new screen.
        return loaded(open(NewContentDetailsActivity.class, i));
    }

    static NewContentDetailsActivity loaded(NewContentDetailsActivity d) throws Exception {
        // The idle runs the delayed first load, and an empty praise text means the article details
        // have not arrived yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TextView praise = (TextView) d.findViewById(R.id.tv_praise);
        waitFor("article details", () -> praise.getText().length() > 0);
        return d;
    }

    /** Me tab, then one of its entries. */
    static <T extends Activity> T me(MainActivity main, int entry, Class<T> c) throws Exception {
        // Idling after the tab click lets the Me tab appear before one of its entries is clicked.
        main.findViewById(R.id.rb_tab_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(entry).performClick();
        return follow(main, c);
    }
}
