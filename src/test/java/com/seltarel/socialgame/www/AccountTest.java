/*
 * Drives the app's account flows through real activities under Robolectric: registration with a
 * code and a referral, login, password reset and change, logout, and forced re-login. Each step
 * reaches a view by its visible text through find and click. Each started intent is followed by
 * building the named activity. later moves the paused main looper's clock to run delayed work such
 * as the 60-second code countdown. Verification codes are read back with server.lastCode, and
 * login state is checked through UserDataUtils. No two tests use the same phone numbers.
 */
package com.seltarel.socialgame.www;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;
import com.seltarel.socialgame.www.bean.PostBean;
import com.seltarel.socialgame.www.bean.UserBean;
import com.seltarel.socialgame.www.dialog.LoadingDialog;
import com.seltarel.socialgame.www.http.HTTP;
import com.seltarel.socialgame.www.http.PostCallBack_String;
import com.seltarel.socialgame.www.ui.main.MainActivity;
import com.seltarel.socialgame.www.ui.main.activity.ForgetPassActivity;
import com.seltarel.socialgame.www.ui.main.activity.LoginActivity;
import com.seltarel.socialgame.www.ui.main.activity.RegeditActivity;
import com.seltarel.socialgame.www.ui.main.activity.ZhuActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ChagePassActivity;
import com.seltarel.socialgame.www.ui.mine.activity.CollentActivity;
import com.seltarel.socialgame.www.ui.mine.activity.ModifyDataActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MoreActivity;
import com.seltarel.socialgame.www.ui.mine.activity.MyCommentActivity;
import com.seltarel.socialgame.www.utils.UserDataUtils;
import com.seltarel.socialgame.www.utils.WindowsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class AccountTest extends AppTest {

    /** The view that takes a tap on the first shown text equal to this one (itself or a parent), or null. */
    static View find(View v, String text) {
        // A hidden view's whole subtree is skipped; isShown also fails when any ancestor is
        // hidden.
        if (!v.isShown()) return null;
        // On a matching TextView, the nearest view from it upward with a click listener is
        // returned. A label inside a clickable row yields the row, and a Button with its own
        // listener yields itself.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null)
                if (p.hasOnClickListeners()) return p;
        // Otherwise the search goes depth-first in child order, so the first match in layout order
        // wins, and matching text with no clickable ancestor is passed over.
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) return f;
            }
        return null;
    }

    static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull("no view \"" + text + "\"", v);
        v.performClick();
    }

    /** Clicks a button of the latest dialog. */
    static void clickDialog(String text) {
        // Only the most recently shown dialog is searched.
        View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no dialog button \"" + text + "\"", v);
        v.performClick();
        // Runs the work the click posted, such as dismissing the dialog or starting the next
        // activity, before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the activity the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from) throws Exception {
        Intent i = waitForStarted(from);
        // The started intent is replayed into a fresh activity that setup takes through create,
        // start and resume. T comes from the caller's variable, so a wrong class fails with a
        // ClassCastException at the assignment.
        return (T) Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
    }

    static void later(long ms) {
        // Advances the main looper's clock and runs every task due within that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static void waitForText(final Activity a, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(((TextView) a.findViewById(id)).getText().toString());
            }
        });
    }

    /** Picks n new PNGs through the photo grid's "+" cell, as the photo selector returns them. */
    static void pickPhotos(Activity a, GridView grid, int n) throws Exception {
        // Gives the grid time to lay out its cells before the last one is clicked.
        later(200);
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_image).performClick();
        Intent pick = waitForStarted(a);
        assertEquals(PhotoSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<PhotoModel> photos = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(a.getCacheDir(), "photo_" + System.nanoTime() + ".png");
            Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            // nanoTime keeps the file names and colours distinct between calls, and the OR with
            // 0xff000000 forces full alpha.
            b.eraseColor((int) System.nanoTime() | 0xff000000);
            try (FileOutputStream o = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, o);
            }
            photos.add(new PhotoModel(f.getAbsolutePath()));
        }
        // Delivers the list as the selector's OK result to the activity that asked for it.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(PhotoSelectorActivity.KEY_PHOTOS, photos));
    }

    @Test
    public void registerWithCodeAndReferralThenCompleteProfileOpensMain() throws Exception {
        // The inviter supplies a real referral code, and clearing the stored data afterwards puts
        // the app back in the logged-out state.
        UserBean inviter = loginNew("13700000001", "邀请人");
        UserDataUtils.clear(RuntimeEnvironment.getApplication());

        ZhuActivity zhu = start(ZhuActivity.class);
        click(zhu, "注册");
        RegeditActivity reg = follow(zhu);
        // The first try has no number, to reach the empty-phone check.
        click(reg, "获取验证码");
        waitForToast("请输入手机号码");
        type(reg, R.id.tv_phone_num, "13700000002");
        click(reg, "获取验证码");
        waitForText(reg, R.id.btn_getCode, "已发送(60)");
        // A second request during the countdown is refused.
        click(reg, "已发送(60)");
        waitForToast("验证码已发送，请等待");
        // 61 seconds take the countdown past its end, which restores the button label.
        later(61000);
        assertEquals("获取验证码", ((TextView) reg.findViewById(R.id.btn_getCode)).getText().toString());

        type(reg, R.id.tv_Code, server.lastCode("13700000002"));
        type(reg, R.id.tv_Pass, "123456");
        // An unknown referral code stops registration with a dialog until the code is replaced.
        type(reg, R.id.et_fromcode, "NOSUCH");
        click(reg, "注册");
        waitForDialog("邀请码不存在");
        clickDialog("我知道了");
        type(reg, R.id.et_fromcode, inviter.getIncode());
        click(reg, "注册");
        ModifyDataActivity md = follow(reg);
        // The FROM extra marks the profile screen as reached from registration; in that mode it
        // hides back and ignores the back key.
        assertEquals(RegeditActivity.class.getSimpleName(), md.getIntent().getStringExtra(ModifyDataActivity.FROM));
        later(200);
        assertEquals("完善资料", ((TextView) md.findViewById(R.id.tv_title)).getText().toString());
        assertFalse(md.findViewById(R.id.ibtn_back).isShown());
        md.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(md.isFinishing());

        // Save is refused until an avatar is chosen, and picking one uploads it and shows a
        // success dialog.
        click(md, "保存");
        waitForToast("请选择一张图片作为头像");
        pickPhotos(md, (GridView) md.findViewById(R.id.nscoll_NoScollGridView), 1);
        waitForDialog("修改成功");
        clickDialog("我知道了");
        click(md, "保存");
        // After that, a nickname is required.
        waitForToast("请输入昵称");
        type(md, R.id.et_name, "新玩家");
        click(md, "保存");
        assertEquals(MainActivity.class.getName(), waitForStarted(md).getComponent().getClassName());
        // All three screens finish, so only MainActivity remains.
        assertTrue(md.isFinishing() && reg.isFinishing() && zhu.isFinishing());
        UserBean me = UserDataUtils.getBean(RuntimeEnvironment.getApplication());
        assertEquals("新玩家", me.getNickname());
        assertTrue(me.getHead_link().contains("files/image/"));
    }

    /** MainActivity (guide already seen) on its 我 tab. */
    static MainActivity meTab() {
        // Marks the guide as seen, so MainActivity opens its tabs directly.
        UserDataUtils.setFirst(RuntimeEnvironment.getApplication(), false);
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.rb_tab_04).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void register(String mobile) throws Exception {
        // Registers straight through the API with no profile, so this account logs in to the
        // profile screen.
        post("api/member/getcode", "mobile", mobile, "type", "1");
        post("api/member/register", "mobile", mobile, "code", server.lastCode(mobile), "password", "123456");
    }

    static void assertStarted(Activity from, Class<?> c) throws Exception {
        assertEquals(c.getName(), waitForStarted(from).getComponent().getClassName());
    }

    @Test
    public void loginChecksInputThenOpensMainOrCompletesProfile() throws Exception {
        // One account with a profile and one without.
        loginNew("13700000011", "老玩家");
        register("13700000012");
        UserDataUtils.clear(RuntimeEnvironment.getApplication());

        LoginActivity login = start(LoginActivity.class);
        click(login, "登录");
        waitForToast("请输入手机号");
        type(login, R.id.tv_phone_num, "13700000011");
        click(login, "登录");
        waitForToast("请输入密码");
        type(login, R.id.tv_Pass, "654321");
        click(login, "登录");
        waitForDialog("密码错误");
        clickDialog("我知道了");
        // A rejected password leaves nothing stored.
        assertFalse(UserDataUtils.isLogin(login));
        // Calls the shared failure handler directly, once without a reason and once with one. Both
        // calls must close the loading dialog, and the second reason is the message awaited below.
        for (String reason : new String[]{null, "成功率100%"}) {
            LoadingDialog loading = WindowsUtils.showLoadingDialog(login, "登录中");
            new PostCallBack_String(login, loading) {
                public void failure(HttpException e, String s) {
                }

                public void success(PostBean bean, int code, ResponseInfo<String> json) {
                }
            }.onFailure(new HttpException(0, reason), reason);
            assertFalse(loading.isShowing());
        }
        waitForDialog("成功率100%");
        clickDialog("我知道了");
        type(login, R.id.tv_Pass, "123456");
        click(login, "登录");
        assertStarted(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals("老玩家", UserDataUtils.getBean(login).getNickname());
        // The new session also works for server calls made outside the screens.
        assertTrue(HTTP.getSync(login, "api/users/myinfo").contains("老玩家"));

        LoginActivity again = start(LoginActivity.class);
        type(again, R.id.tv_phone_num, "13700000012");
        type(again, R.id.tv_Pass, "123456");
        click(again, "登录");
        Intent i = waitForStarted(again);
        // An account without a profile is sent to complete it, marked as coming from registration,
        // while login stays open underneath.
        assertEquals(ModifyDataActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(RegeditActivity.class.getSimpleName(), i.getStringExtra(ModifyDataActivity.FROM));
        assertFalse(again.isFinishing());
        assertTrue(UserDataUtils.isLogin(again));
        // Leaving the profile screen without saving logs the user out again.
        Robolectric.buildActivity(ModifyDataActivity.class, i).setup().pause().stop().destroy();
        assertFalse(UserDataUtils.isLogin(again));
    }

    @Test
    public void forgotPasswordResetsItAndReturnsToLogin() throws Exception {
        loginNew("13700000021", "忘记了");
        ZhuActivity zhu = start(ZhuActivity.class);
        click(zhu, "忘记密码");
        ForgetPassActivity fp = follow(zhu);
        click(fp, "确定");
        waitForToast("请输入手机号");
        type(fp, R.id.et_phone_num, "13700000021");
        click(fp, "获取验证码");
        waitForText(fp, R.id.btn_getCode, "已发送(60)");
        type(fp, R.id.et_Code, server.lastCode("13700000021"));
        type(fp, R.id.et_Pass, "654321");
        click(fp, "确定");
        // The dialog waits for the user; only dismissing it clears the stored user, finishes both
        // screens and opens login.
        waitForDialog("修改密码成功");
        assertFalse(fp.isFinishing());
        clickDialog("我知道了");
        assertNull(UserDataUtils.getBean(fp));
        assertTrue(fp.isFinishing() && zhu.isFinishing());

        LoginActivity login = follow(fp);
        type(login, R.id.tv_phone_num, "13700000021");
        type(login, R.id.tv_Pass, "654321");
        click(login, "登录");
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void changePasswordNeedsLoginAndMatchingPasswords() throws Exception {
        // A guest is sent to the entry screen instead of the change form.
        MoreActivity guest = start(MoreActivity.class);
        click(guest, "修改密码");
        assertStarted(guest, ZhuActivity.class);

        loginNew("13700000031", "改密码");
        MoreActivity more = start(MoreActivity.class);
        click(more, "修改密码");
        ChagePassActivity cp = follow(more);
        type(cp, R.id.et_phone_num, "13700000031");
        click(cp, "获取验证码");
        waitForText(cp, R.id.btn_getCode, "已发送(60)");
        type(cp, R.id.et_code, server.lastCode("13700000031"));
        type(cp, R.id.et_pass, "111111");
        type(cp, R.id.et_pass_agin, "222222");
        click(cp, "确定");
        waitForToast("两次密码不一致");
        type(cp, R.id.et_pass_agin, "111111");
        click(cp, "确定");
        waitForDialog("修改成功");
        clickDialog("我知道了");
        assertTrue(cp.isFinishing());
        // Changing the password keeps the current login.
        assertTrue(UserDataUtils.isLogin(cp));

        // Logs out locally so the new password can be tried.
        UserDataUtils.clear(cp);
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.tv_phone_num, "13700000031");
        type(login, R.id.tv_Pass, "111111");
        click(login, "登录");
        assertStarted(login, MainActivity.class);
    }

    @Test
    public void logoutAsksThenEndsTheSessionOnTheServer() throws Exception {
        // Confirming logout as a guest still lands on the entry screen.
        MoreActivity guest = start(MoreActivity.class);
        click(guest, "退出登录");
        waitForDialog("确定要退出登录吗?");
        clickDialog("确定");
        assertStarted(guest, ZhuActivity.class);

        UserBean me = loginNew("13700000041", "要走了");
        MoreActivity more = start(MoreActivity.class);
        click(more, "退出登录");
        waitForDialog("确定要退出登录吗?");
        // Cancel keeps the session.
        clickDialog("取消");
        assertTrue(UserDataUtils.isLogin(more));
        click(more, "退出登录");
        waitForDialog("确定要退出登录吗?");
        clickDialog("确定");
        assertStarted(more, ZhuActivity.class);
        assertTrue(more.isFinishing());
        assertNull(UserDataUtils.getBean(more));

        // Restores the old user locally; the next request is rejected by the server, which shows
        // that logout ended the session there too.
        UserDataUtils.save(more, me);
        start(MyCommentActivity.class);
        waitForDialog("您的账号在其他地方登录，请重新登录。");
    }

    @Test
    public void anotherLoginForcesReLoginOnTheNextRequest() throws Exception {
        UserBean first = loginNew("13700000051", "两处登录");
        // A second login to the same number, after which the first session's stored data is put
        // back; the server rejects it on the next request.
        loginAs("13700000051");
        UserDataUtils.save(RuntimeEnvironment.getApplication(), first);
        MainActivity main = meTab();
        click(main, "我的收藏");
        CollentActivity collect = follow(main);
        Dialog d = waitForDialog("您的账号在其他地方登录，请重新登录。");
        // The forced re-login dialog cannot be cancelled.
        assertFalse(shadowOf(d).isCancelable());
        // Its button clears the stored user, opens the entry screen and finishes both screens.
        clickDialog("我知道了，去登录");
        assertNull(UserDataUtils.getBean(collect));
        assertStarted(collect, ZhuActivity.class);
        assertTrue(collect.isFinishing() && main.isFinishing());
    }
}
