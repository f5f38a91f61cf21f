/*
 * Starts MainActivity twice under Robolectric with native graphics. The first start must show the
 * guide pager; pressing the enter button must hide it and show the tab bar. Each main tab is then
 * drawn to a PNG, with a text dump of its view tree. The second start must skip the guide and open
 * on the first tab, so the fact that the guide was dismissed has to outlive the first activity.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.time.Duration;

/**
 * The app's start: MainActivity under Robolectric, its first screen written to target/start.png and its
 * view tree to target/start-views.txt (README: the start command).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTest {

    @Test
    public void startsOnMainActivityWithGuideOnceThenTabs() throws Exception {
        MainActivity a = start(MainActivity.class);
        shot(a.getWindow().getDecorView(), "target/start");
        ViewPager guide = (ViewPager) a.findViewById(R.id.vp_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The enter button is clicked while the pager shows item 3, its fourth page, and that
        // click is expected to hide the whole pager.
        guide.setCurrentItem(3);
        a.findViewById(R.id.btn_enter).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(a.findViewById(R.id.rg_tab).isShown());
        shotTabs(a, "target/tab");

        MainActivity again = start(MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.vp_guide).getVisibility());
        assertTrue(again.findViewById(R.id.fl_tab_01).isShown());
    }

    /** Writes each main tab, once its first answers have come and its lists have stopped moving, to name0..3.png. */
    static void shotTabs(MainActivity a, String name) throws Exception {
        int[] tabs = {R.id.rb_tab_01, R.id.rb_tab_02, R.id.rb_tab_03, R.id.rb_tab_04};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            // Twenty rounds of 50 ms looper time plus 50 ms real sleep give each tab about a
            // second of both. Answers arriving from HTTP threads, and the scrolls they start, can
            // then settle before the shot is taken.
            for (int t = 0; t < 20; t++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
            shot(a.getWindow().getDecorView(), name + i);
        }
    }

    static void shot(View root, String name) throws Exception {
        // A fixed 480x800 exact measure and layout give every shot the same size whatever display
        // Robolectric emulates.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        try (FileOutputStream o = new FileOutputStream(name + ".png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        try (PrintWriter w = new PrintWriter(name + "-views.txt", "UTF-8")) {
            tree(root, "", w);
        }
    }

    private static void tree(View v, String indent, PrintWriter w) {
        // Only ids at or above 0x01000000 are looked up by resource entry name; smaller ones, such
        // as NO_ID (-1), print no id.
        String id = v.getId() >= 0x01000000 ? v.getResources().getResourceEntryName(v.getId()) : "";
        w.println(indent + v.getClass().getSimpleName() + " " + id + (v.isShown() ? "" : " (hidden)")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ", w);
    }
}
