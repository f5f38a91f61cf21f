package com.seltarel.socialgame.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.seltarel.socialgame.www.base.Common;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.http.utils.LoginUtils;
import com.seltarel.socialgame.www.utils.UserDataUtils;

import java.util.concurrent.Callable;

import apiserver.ApiServer;

/**
 * Base of the app's tests: one API stand-in server per test JVM (unless -Dapi.url names a running one),
 * the app pointed at it, and waiting for answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ApiServer server;

    static {
        // Test classes with other settings (e.g. AppStartTest's graphics mode) run in another Robolectric
        // sandbox, where this class is loaded afresh: each sandbox starts its own server.
        String url = System.getProperty("api.url");
        if (url == null || url.isEmpty() || Boolean.getBoolean("api.url.started")) {
            server = ApiServer.start(0, null);
            System.setProperty("api.url", server.getBaseUrl());
            System.setProperty("api.url.started", "true");
        }
    }

    /** The app's game lists are cached in statics that outlive a test: each test starts, as the app does, with none. */
    @Before
    public void noCachedGames() {
        Common.Tab_Beans = null;
        Common.Game_Beans = null;
    }

    /** Runs the main looper until the condition holds (the HTTP answers arrive there). */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> c) {
        return Robolectric.buildActivity(c).setup().get();
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent waitForStarted(final Activity a) throws Exception {
        final Intent[] i = new Intent[1];
        waitFor("a started activity", new Callable<Boolean>() {
            public Boolean call() {
                return (i[0] = shadowOf(a).getNextStartedActivity()) != null;
            }
        });
        return i[0];
    }

    /** Waits until a toast with this text shows. */
    protected static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until the latest dialog shows this text somewhere in its views. */
    protected static Dialog waitForDialog(final String text) throws Exception {
        waitFor("dialog " + text, new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && hasText(d.getWindow().getDecorView(), text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    protected static boolean hasText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) if (hasText(g.getChildAt(i), text)) return true;
        }
        return false;
    }

    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Registers a new user through the app's own requests, logs in and completes the profile. */
    protected static UserBean loginNew(String mobile, String nickname) throws Exception {
        post("api/member/getcode", "mobile", mobile, "type", "1");
        post("api/member/register", "mobile", mobile, "code", server.lastCode(mobile), "password", "123456");
        loginAs(mobile);
        post("api/users/editinfo", "nickname", nickname, "head_list", "0", "head_index", "0");
        loginAs(mobile);
        return UserDataUtils.getBean(RuntimeEnvironment.getApplication());
    }

    /** Logs in through LoginUtils, as LoginActivity does. */
    protected static void loginAs(String mobile) throws Exception {
        final boolean[] done = {false};
        LoginUtils.login(RuntimeEnvironment.getApplication(), mobile, "123456", null, new LoginUtils.OnLoginListener() {
            public void success(PostBean postBean, int statusCode, ResponseInfo<String> json) {
                done[0] = true;
            }
        });
        waitFor("login", new Callable<Boolean>() {
            public Boolean call() {
                return done[0];
            }
        });
    }

    /** Posts through HTTP.post with the cached token; fails the test on an error answer. */
    protected static PostBean post(String path, String... keysAndValues) throws Exception {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keysAndValues.length; i += 2) params.addBodyParameter(keysAndValues[i], keysAndValues[i + 1]);
        final Object[] result = new Object[1];
        HTTP.post(RuntimeEnvironment.getApplication(), path, params, new PostCallBack_String(RuntimeEnvironment.getApplication()) {
            public void failure(HttpException exception, String reason) {
                result[0] = exception;
            }

            public void success(PostBean postBean, int statusCode, ResponseInfo<String> json) {
                result[0] = postBean;
            }
        });
        waitFor(path, new Callable<Boolean>() {
            public Boolean call() {
                return result[0] != null;
            }
        });
        if (result[0] instanceof HttpException) throw new AssertionError(path + ": " + ((HttpException) result[0]).getMessage());
        return (PostBean) result[0];
    }
}
