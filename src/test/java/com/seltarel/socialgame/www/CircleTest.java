package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.ui.circie.fragment.CircieFragment;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.view.PullListview;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.Callable;

/** The 圈子 tab of MainActivity and its lists, shared by the friends, group, bar and chat tests. */
@Config(shadows = CircleTest.OneAddressGeocoder.class)
public abstract class CircleTest extends AppTest {

    /** Android's geocoder, with one address for every place. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        static List<Address> at(double lat, double lng) {
            Address a = new Address(Locale.CHINA);
            a.setAddressLine(0, "北京市东城区测试路1号");
            a.setLatitude(lat);
            a.setLongitude(lng);
            return Collections.singletonList(a);
        }

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected void getFromLocation(double lat, double lng, int max, Geocoder.GeocodeListener l) {
            l.onGeocode(at(lat, lng));
        }

        @Implementation
        protected void getFromLocationName(String name, int max, Geocoder.GeocodeListener l) {
            l.onGeocode(at(39.91, 116.40));
        }
    }

    /** Common keeps the last fix across tests: each starts in Beijing unless it says otherwise. */
    @Before
    public void somewhere() {
        Common.lat = 39.90;
        Common.lng = 116.40;
    }

    /** MainActivity on the 圈子 tab with its pager turned to the page. */
    static MainActivity circle(int page) {
        UserDataUtils.setFirst(RuntimeEnvironment.getApplication(), false);
        MainActivity m = start(MainActivity.class);
        m.findViewById(R.id.rb_tab_03).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager) m.findViewById(R.id.fl_tab_03).findViewById(R.id.vp_ViewPager)).setCurrentItem(page);
        return m;
    }

    /** The page fragment of this class under the 圈子 tab. */
    static <F extends Fragment> F page(MainActivity m, Class<F> c) {
        for (Fragment f : m.getSupportFragmentManager().getFragments())
            if (f instanceof CircieFragment) for (Fragment p : f.getChildFragmentManager().getFragments())
                if (c.isInstance(p)) return c.cast(p);
        throw new AssertionError("no " + c.getSimpleName());
    }

    static <F extends Fragment> F frag(FragmentActivity a, Class<F> c) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f.getClass() == c) return c.cast(f);
        throw new AssertionError("no " + c.getSimpleName());
    }

    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent i = waitForStarted(from);
        return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    /** Hands the finished activity's result back to the one that started it. */
    static void back(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** Answers the activity's last startActivityForResult. */
    static void answer(Activity a, Intent data) throws Exception {
        shadowOf(a).receiveResult(waitForStarted(a), Activity.RESULT_OK, data);
    }

    /** waitFor, with the main looper's clock moving on (delayed posts such as autoRefresh run too). */
    static void until(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Time passes: a pull-to-refresh header closes half a second after loading (only then can it reload). */
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * Pulls the list down as the user does, then lays it out at once, moved a pixel (a measure would
     * re-read the adapter's count), before the reload's reply: its rows are gone.
     */
    static void pullDown(View v) {
        settle();
        if (v instanceof PullListview) v = ((PullListview) v).getChildAt(0);
        NewsTest.drag(v, new float[]{10, 40, 45, v.getHeight() - 10, v.getHeight() - 10});
        ListView l = v instanceof ListView ? (ListView) v : ((PullToRefreshListView) v).getRefreshableView();
        l.layout(l.getLeft(), l.getTop() + 1, l.getRight(), l.getBottom() + 1);
        assertEquals(0, items(l));
    }

    static ListView list(Activity a) {
        return list(a.getWindow().getDecorView());
    }

    static ListView list(View v) {
        return ((PullListview) v.findViewById(R.id.pull_listview)).getListView();
    }

    static ListView pullList(View v) {
        return ((PullToRefreshListView) v.findViewById(R.id.pull_listview)).getRefreshableView();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits for a row showing the text and returns its position in the list (headers counted). */
    static int row(AdapterView<?> list, String text) throws Exception {
        int[] at = {-1};
        until("row " + text, () -> (at[0] = find(list, text)) >= 0);
        return at[0];
    }

    static int find(AdapterView<?> list, String text) {
        Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) if (hasText(a.getView(i, null, list), text)) return i;
        return -1;
    }

    static View rowView(AdapterView<?> list, String text) throws Exception {
        return list.getAdapter().getView(row(list, text), null, list);
    }

    /** Taps the row showing the text, by its own click listener or the list's item click. */
    static void click(AdapterView<?> list, String text) throws Exception {
        int i = row(list, text);
        View v = list.getAdapter().getView(i, null, list);
        if (v.hasOnClickListeners()) v.performClick();
        else list.performItemClick(v, i, list.getAdapter().getItemId(i));
    }

    static int items(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The view of this id in one of the list's header rows. */
    static View header(ListView list, int id) {
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            View v = list.getAdapter().getView(i, null, list).findViewById(id);
            if (v != null) return v;
        }
        throw new AssertionError("no header view " + id);
    }

    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) return v;
            }
        return null;
    }

    static void tap(Activity a, String text) {
        withText(a.getWindow().getDecorView(), text).performClick();
    }

    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** A GET with the logged-in user's token to this sandbox's server (the app's URL), for setting up state. */
    static Object get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(com.seltarel.socialgame.www.http.URL.url + path).openConnection();
        c.setRequestProperty("accesstoken", UserDataUtils.getToken(RuntimeEnvironment.getApplication()));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return JSON.parse(in.next());
        }
    }

    /** Agrees, as the logged-in user, to the newest notice of this type (1 friends, 2 groups). */
    static void agreeNewest(String type) throws Exception {
        String id = ((JSONArray) get("api/users/notify?type=" + type)).getJSONObject(0).getString("id");
        post("api/users/replynotify", "id", id, "status", "1");
    }

    /** The logged-in user asks the user of this id to be friends, who agrees; ends logged in as them. */
    static void befriend(String toId, String toMobile) throws Exception {
        post("api/users/addfriend", "touid", toId);
        loginAs(toMobile);
        agreeNewest("1");
    }

    /** Feeds a location fix to Android's LocationManager (which the AMap stand-in reads). */
    static void fix(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
    }

    /** The photo picker's answer: one new picture file (its bytes, and so its sha1, from the name). */
    static Intent photo(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        Files.write(f.toPath(), name.getBytes("UTF-8"));
        ArrayList<PhotoModel> list = new ArrayList<>(Collections.singletonList(new PhotoModel(f.getAbsolutePath())));
        Bundle b = new Bundle();
        b.putSerializable(PhotoSelectorActivity.KEY_PHOTOS, list);
        return new Intent().putExtras(b);
    }
}
