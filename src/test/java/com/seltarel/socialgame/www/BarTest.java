/*
 * Tests the circle's internet-bar tab on top of CircleTest's helpers. A logged-in user who booked
 * a challenge at bar 2 must see that bar first once a location fix arrives. Its row shows price,
 * address and distance, and its details show its challenges, an entry to a web page and a dial
 * intent. A keyword search must list only matching bars, both before and after a pull to refresh.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.ui.circie.fragment.InternetBarFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;

import org.junit.Test;

public class BarTest extends CircleTest {

    @Test
    public void barsNearbyAfterAFixAndTheirDetails() throws Exception {
        loginNew("13100000201", "网虫");
        post("api/play/create", "game_id", "2", "start_time", "2031-2-3 20:00:00", "netbar_id", "2", "title", "星空开黑");
        // Location is zeroed first, so the wait below can tell the fix has arrived by Common.lat
        // no longer being zero.
        Common.lat = 0;
        Common.lng = 0;
        MainActivity m = circle(3);
        ListView bars = list(page(m, InternetBarFragment.class).getView());
        until("a fix", () -> { fix(39.9080, 116.4690); return Common.lat != 0; });
        // The bar must sit at the first position below the list's headers.
        assertEquals(bars.getHeaderViewsCount(), row(bars, "星空电竞馆"));
        View r = rowView(bars, "星空电竞馆");
        assertTrue(hasText(r, "6-15元/小时") && hasText(r, "北京市朝阳区建国路88号") && hasText(r, "100米以内"));
        pullDown(page(m, InternetBarFragment.class).getView().findViewById(R.id.pull_listview));
        click(bars, "星空电竞馆");
        Activity d = follow(m);
        // The active-count label is filled only after the details answer arrives, so its pattern
        // (one or more, no leading zero) marks the screen as loaded.
        until("details", () -> text(d, R.id.tv_active_num).matches("查看全部[1-9][0-9]*个活动"));
        assertEquals("6-15元/小时", text(d, R.id.tv_price));
        assertEquals("北京市朝阳区建国路88号", text(d, R.id.tv_address));
        row((ListView) d.findViewById(R.id.nscoll_active), "星空开黑");
        tap(d, text(d, R.id.tv_active_num));
        row(list(follow(d)), "星空开黑");
        tap(d, "网吧详情");
        Intent web = waitForStarted(d);
        assertEquals("星空电竞馆", web.getStringExtra("title"));
        assertTrue(web.getStringExtra("url").startsWith("http"));
        tap(d, "拨打电话");
        Intent call = waitForStarted(d);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:01060000002", call.getDataString());
    }

    @Test
    public void searchBars() throws Exception {
        loginNew("13100000202", "找网吧");
        MainActivity m = circle(3);
        View page = page(m, InternetBarFragment.class).getView();
        // An empty keyword must be rejected with a toast; only then is a keyword typed and the
        // search run.
        page.findViewById(R.id.btn_search).performClick();
        waitForToast("请输入关键字");
        ((TextView) page.findViewById(R.id.et_search)).setText("西湖");
        page.findViewById(R.id.btn_search).performClick();
        Activity s = follow(m);
        row(list(s), "西湖网络会所");
        pullDown(s.findViewById(R.id.pull_listview));
        row(list(s), "西湖网络会所");
        // The result page must hold matching bars only, so the other seeded bar is absent (-1).
        assertEquals(-1, find(list(s), "星空电竞馆"));
    }
}
