package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltarel.socialgame.www.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.PrintWriter;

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
        guide.setCurrentItem(3);
        a.findViewById(R.id.btn_enter).performClick();
        assertEquals(View.GONE, guide.getVisibility());
        assertTrue(a.findViewById(R.id.rg_tab).isShown());

        MainActivity again = start(MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.vp_guide).getVisibility());
        assertTrue(again.findViewById(R.id.fl_tab_01).isShown());
    }

    static void shot(View root, String name) throws Exception {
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
        String id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
        w.println(indent + v.getClass().getSimpleName() + " " + id + (v.isShown() ? "" : " (hidden)")
                + (v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : ""));
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) tree(((ViewGroup) v).getChildAt(i), indent + "  ", w);
    }
}
