/*
 * Smoke-checks the whole UI under Robolectric. Every activity declared in the app's manifest is
 * opened with the extras it needs, and then one row of every adapter in the adapter source folder
 * is built. After each screen starts, and again after each radio button click or pager move, every
 * @ViewInject field of the activity and of its attached support fragments must be non-null.
 * Failures are gathered in faults instead of stopping the run, and the single assertion joins them
 * so one run reports them all.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.seltarel.socialgame.www.base.MyBaseAdapter;
import com.seltarel.socialgame.www.bean.native_bean.CreateTeamNativeBean;
import com.seltarel.socialgame.www.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/** Every declared screen, the tabs' fragments and each adapter's row open with all their views in place. */
public class ScreensTest extends AppTest {
    /**
     * Holds one line per failure. Each null-field line is added at most once, even though a screen
     * is checked repeatedly.
     */
    private final List<String> faults = new ArrayList<>();

    @Test
    public void everyScreenAndRowHasItsViews() throws Exception {
        // MainActivity is opened once before loginNew, in whatever login state the test starts
        // with.
        open(MainActivity.class, new Intent());
        String me = loginNew("13600000001", "屏幕").getId();
        // getData carries the new record's id, which the extras below pass to screens that load
        // it.
        String group = post("api/groups/create", "game", "1", "title", "屏幕小组", "head", "game-1", "description", "简介").getData();
        String team = post("api/team/create", "title", "屏幕战队", "game_id", "1", "game_service_id", "101", "head", "game-1").getData();
        String play = post("api/play/create", "game_id", "1", "start_time", "2099-1-1 20:00", "netbar_id", "1").getData();
        // Each entry is a screen's simple class name followed by key and value pairs; screens not
        // listed get only the default extra.
        String[][] extras = {
                {"ShowAddressByMapActivity", "lng", "116.3160", "lat", "39.9830"},
                {"WebActivity", "url", com.seltarel.socialgame.www.http.URL.url + "Home/ItemWap/about", "title", "关于我们"},
                {"ApplyActivity", "type", "1"},
                {"EventAddressActivity", "match_id", "1"},
                {"EventDetalsActivity", "match_id", "1"},
                {"SelectWangBaActivity", "from", "YueZhanTwoActivity"},
                {"SelectZhanDuiActivity", "from", "SelectZhanDuiActivity"},
                {"SelectorRegionActivity", "pid", "1"},
                {"YueZhanDetailsActivity", "id", play},
                {"YueZhanTwoActivity", "game_id", "1", "start_time", "2099-1-1 20:00"},
                {"AllUserListActivity", "groupis", group},
                {"ApplyAddTeamActivity", "groupid", group},
                {"ChatActivity", "id", me, "tonickname", "屏幕"},
                {"FriendsDetailsActivity", "uid", me},
                {"InternetBarDetailsActivity", "id", "1"},
                {"SearchWangbaActivity", "search_key", "网咖"},
                {"ShowAllActiveActivity", "id", "1"},
                {"ShowAllActiveByFriendsDetailsActivity", "id", me},
                {"ShowAllEventByFriendsDetailsActivity", "id", me},
                {"ShowAllTeamActivity", "uid", me},
                {"TeamDetailsActivity", "groupid", group},
                {"SelectorFriendsTeamActivity", "groupid", group},
                {"TouSuActivity", "uis", me},
                {"ZhanDuiDetailsActivity", "id", team},
                {"CommentActivity", "pid", "1"},
                {"NewContentDetailsActivity", "id", "1", "url", com.seltarel.socialgame.www.http.URL.url + "Home/ItemWap/article/id/1"},
        };
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // The manifest's activity list, read through the package manager, decides which screens
        // are opened, so a newly declared activity is covered without editing this test.
        for (ActivityInfo info : pm.getPackageInfo(BuildConfig.APPLICATION_ID, PackageManager.GET_ACTIVITIES).activities) {
            Class<? extends Activity> c = Class.forName(info.name).asSubclass(Activity.class);
            // Every screen gets an empty CreateTeamNativeBean under that key, whether it reads it
            // or not.
            Intent intent = new Intent().putExtra("CreateTeamNativeBean", new CreateTeamNativeBean());
            for (String[] e : extras)
                if (e[0].equals(c.getSimpleName()))
                    for (int i = 1; i < e.length; i += 2) intent.putExtra(e[i], e[i + 1]);
            open(c, intent);
        }
        // Adapters are checked after all screens, each against a new MainActivity.
        rows();
        // Comparing with the empty string makes a failure message list every collected fault.
        assertEquals("", String.join("\n", faults));
    }

    /**
     * Starts the screen, checks its views and its fragments', then checks again after each radio button's click and
     * with each pager on its last page. The screen is destroyed after: its PtrFrameLayout must not start scrolling on
     * the main looper's frozen clock (the scroll would never end).
     */
    private void open(Class<? extends Activity> c, Intent intent) {
        try {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(c, intent).setup();
            Activity a = screen.get();
            settle();
            check(a);
            Set<View> done = new HashSet<>();
            // The search restarts from the decor view each time because a click or page change can
            // add views. The done set limits every radio button and pager to a single visit, so
            // the loop ends.
            for (View v; (v = next(a.getWindow().getDecorView(), done)) != null; ) {
                done.add(v);
                // next returns only radio buttons and pagers with an adapter, so the else branch
                // always has a pager; it is moved to its last page, at count minus one.
                if (v instanceof RadioButton) v.performClick();
                else ((ViewPager) v).setCurrentItem(((ViewPager) v).getAdapter().getCount() - 1);
                settle();
                check(a);
            }
            screen.pause().stop().destroy();
        } catch (Throwable t) {
            // Catching Throwable also records assertion and linkage errors, so one broken screen
            // doesn't hide the rest.
            faults.add(c.getSimpleName() + ": " + t);
        }
    }

    /**
     * Searches depth-first, parent before children. A visited radio button or pager is skipped,
     * but its children are still searched, so views inside a pager page are found. Null means
     * nothing is left.
     */
    private static View next(View v, Set<View> done) {
        if (!done.contains(v) && (v instanceof RadioButton || v instanceof ViewPager && ((ViewPager) v).getAdapter() != null))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View n = next(((ViewGroup) v).getChildAt(i), done);
                if (n != null) return n;
            }
        return null;
    }

    /**
     * Finds adapters by listing the source folder, relative to the working directory, and loads
     * each file's class from the adapter package. Only subclasses of MyBaseAdapter are built, each
     * with a single sample bean of its type argument.
     */
    private void rows() throws Exception {
        Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String f : new File("src/main/java/com/seltarel/socialgame/www/adapter").list()) {
            Class<?> c = Class.forName(BuildConfig.APPLICATION_ID + ".adapter." + f.replace(".java", ""));
            Type t = c;
            // Climbs the generic superclass chain until MyBaseAdapter with its type argument is
            // found. A parameterized step is turned back into its raw class to keep climbing, and
            // going past Object gives null.
            while (t != null && !(t instanceof ParameterizedType && ((ParameterizedType) t).getRawType() == MyBaseAdapter.class))
                t = (t instanceof Class ? (Class<?>) t : (Class<?>) ((ParameterizedType) t).getRawType()).getGenericSuperclass();
            if (t == null) continue;
            try {
                // The bean type needs a public no-argument constructor; otherwise the exception
                // becomes a fault for this adapter.
                Object bean = ((Class<?>) ((ParameterizedType) t).getActualTypeArguments()[0]).newInstance();
                for (Class<?> b = bean.getClass(); b != Object.class; b = b.getSuperclass())
                    for (Field field : b.getDeclaredFields())
                        if (field.getType() == String.class && !Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            // Every non-static String field, inherited ones included, becomes "1",
                            // a value that also parses as a number, so rows that show or parse
                            // fields get something usable.
                            field.set(bean, "1");
                        }
                // The first public constructor is used, and its arguments are made up by type.
                Constructor<?> k = c.getConstructors()[0];
                Object[] args = new Object[k.getParameterTypes().length];
                for (int i = 0; i < args.length; i++) {
                    Class<?> p = k.getParameterTypes()[i];
                    // A List parameter gets a mutable list holding the bean, a boolean gets false,
                    // a String gets "1", and any other parameter gets the MainActivity, which fits
                    // Context or Activity parameters. Any other type makes newInstance throw, and
                    // that is recorded below.
                    args[i] = p == List.class ? new ArrayList<>(Collections.singletonList(bean)) : p == boolean.class ? false
                            : p == String.class ? "1" : a;
                }
                ((Adapter) k.newInstance(args)).getView(0, null, new FrameLayout(a));
            } catch (Throwable e) {
                faults.add(c.getSimpleName() + " row: " + e);
            }
        }
    }

    /** Lets the screen's first answers arrive, on the main looper's frozen clock: PtrFrameLayout's scroll never ends on it. */
    private static void settle() throws Exception {
        // The poll ignores the app's state and reports true once 300 ms of wall time have passed,
        // so settle waits that long while waitFor keeps polling.
        final long end = System.currentTimeMillis() + 300;
        waitFor("answers", new Callable<Boolean>() {
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    private void check(Activity a) throws Exception {
        // Only support fragments are checked, through the support fragment manager.
        injected(a, a.getClass().getSimpleName());
        if (a instanceof FragmentActivity)
            for (Fragment f : ((FragmentActivity) a).getSupportFragmentManager().getFragments()) fragment(f, a.getClass().getSimpleName());
    }

    private void fragment(Fragment f, String where) throws Exception {
        // A fragment without a view has nothing injected to check, so it is skipped along with its
        // children.
        if (f.getView() == null) return;
        // Paths nest by class name, as in Screen/Outer/Inner, so a fault names where the fragment
        // sits.
        injected(f, where + "/" + f.getClass().getSimpleName());
        for (Fragment child : f.getChildFragmentManager().getFragments()) fragment(child, where + "/" + f.getClass().getSimpleName());
    }

    private void injected(Object o, String where) throws Exception {
        // Walks up the class chain while class names start with the application id, so the app's
        // own base classes are checked and framework classes are not.
        for (Class<?> c = o.getClass(); c.getName().startsWith(BuildConfig.APPLICATION_ID); c = c.getSuperclass())
            for (Field field : c.getDeclaredFields())
                if (field.getAnnotation(ViewInject.class) != null) {
                    field.setAccessible(true);
                    String fault = where + "." + field.getName() + " null";
                    // The contains check keeps the repeated checks after each click from adding
                    // the same line again.
                    if (field.get(o) == null && !faults.contains(fault)) faults.add(fault);
                }
    }
}
