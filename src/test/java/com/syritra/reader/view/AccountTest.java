/*
 * Runs the account screens under Robolectric against a StubServer that is started fresh for each
 * test, with the UserSession logged out first. Each test checks both what a screen shows and what
 * the server then holds, reading it back through AccountApi and UserRepository. Screens are built
 * one at a time with Robolectric.buildActivity, and the intent one screen starts builds the next,
 * so register, phone binding and password reset are walked screen by screen. Network results
 * arrive off the main thread, so assertions that depend on them go through waitFor. SMS codes are
 * read from the server's lastSmsCode, and third-party sign-in is completed by calling the listener
 * returned by UMShareAPI's pendingAuth().
 */
package com.syritra.reader.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syritra.reader.R;
import com.syritra.reader.TestUtil;
import com.google.gson.Gson;
import com.syritra.stubserver.StubServer;
import com.telrenex.xlib.api.model.UserInfo;
import com.telrenex.xlib.api.resp.ThirdLoginRequest;
import com.telrenex.xlib.api.service.AccountApi;
import com.telrenex.xlib.api.service.UserRepository;
import com.telrenex.xlib.bookcase.UserSession;
import com.telrenex.xlib.util.BaseApp;
import com.telrenex.xlib.util.LanguageUtils;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens as the app joins them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    /**
     * The session is cleared before the server starts, so every test begins logged out whatever an
     * earlier test left in UserSession.
     */
    @Before
    public void startServer() throws Exception {
        TestUtil.enableClicks();
        UserSession.getInstance().logout();
        server = TestUtil.startServer();
        TestUtil.forgetFileProviderRoots();
    }

    @After
    public void stopServer() {
        // Runs main-thread callbacks that are still queued while the server still answers them.
        TestUtil.idleMain();
        server.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms between checks, which is
     * about five seconds plus idling time. The condition is checked once more after the loop, so a
     * timeout fails the test instead of returning quietly.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            TestUtil.idleMain();
            Thread.sleep(10);
        }
        assertTrue(done.call());
    }

    /**
     * The predicate accepts any value, so whatever TestUtil.awaitValue first gets from the
     * observable is returned.
     */
    private static <T> T await(Observable<T> observable) throws Exception {
        return TestUtil.awaitValue(observable, v -> true);
    }

    /**
     * Signs in through AccountApi.loginWithThird under the given openid with the nickname 阿青, then
     * fetches the user the server now holds. Tests put the result into UserSession, and
     * bindAThirdAccountFromTheList expects that nickname on its first row.
     */
    private UserInfo wechatUser(String openid) throws Exception {
        await(AccountApi.loginWithThird(new ThirdLoginRequest(openid, "token", "wechat", "", "阿青", "0")));
        return await(UserRepository.getUserInfo());
    }

    /** Clicks and runs the main looper, where ButterKnife's debounced clicks are enabled again. */
    private static void click(View view) {
        view.performClick();
        TestUtil.idleMain();
    }

    private static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Targets BindActivity in the given mode through EXTRA_MODE; the tests pass the BindActivity
     * MODE_ constants.
     */
    private static Intent bindIntent(int mode) {
        return new Intent(RuntimeEnvironment.getApplication(), BindActivity.class).putExtra(BindActivity.EXTRA_MODE, mode);
    }

    /** Asks for a code on a BindActivity, types the code the server sent and verifies it. */
    private void smsFlow(BindActivity bind, String mobile) throws Exception {
        type(bind, R.id.et_phone, mobile);
        // The code present before the click is remembered, so the wait below ends only on a newly
        // sent one; a code from an earlier request for the same number would otherwise end it at
        // once.
        String before = server.lastSmsCode(mobile);
        click(bind, R.id.tv_code);
        waitFor(() -> server.lastSmsCode(mobile) != null && !server.lastSmsCode(mobile).equals(before));
        type(bind, R.id.et_code, server.lastSmsCode(mobile));
        // The verify button must already be enabled by the typed phone and code; asserting it
        // makes a disabled button fail here rather than through a click that does nothing.
        assertTrue(bind.findViewById(R.id.tv_verify).isEnabled());
        click(bind, R.id.tv_verify);
    }

    private ActivityController<FragmentActivity> meTab(UserInfoFragment fragment) {
        // A plain FragmentActivity hosts the fragment under android.R.id.content. commitNow makes
        // fragment.getView() usable on return, and the controller is returned so tests can pause
        // and resume the host.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void meTabShowsTheLoggedOutCardThenTheUser() throws Exception {
        UserInfoFragment fragment = new UserInfoFragment();
        ActivityController<FragmentActivity> host = meTab(fragment);
        View root = fragment.getView();
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_user_no).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.layout_user).getVisibility());

        UserInfo user = TestUtil.register(server, "reader01", "13800000001");
        server.creditGold("reader01", 50);
        // The cached user parsed here has a vip_expire value and an empty avatar, while the
        // server's user has 50 gold and no VIP, so the two phases below can be told apart. Pausing
        // and resuming makes the tab show the session's user and then fetch again.
        UserSession.getInstance().setUserInfo(new Gson().fromJson("{\"vip_expire\": \"1900000000\", \"avatar\": \"\"}", UserInfo.class));
        host.pause().resume();
        // the cached user first: a VIP
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_user).getVisibility());
        assertEquals("包年", text(root, R.id.tv_packyear));
        // then the server's answer: 50 gold, no VIP
        waitFor(() -> text(root, R.id.tv_sbye).equals("书币余额:  50"));
        assertEquals("reader01", text(root, R.id.tv_name));
        assertEquals("ID:" + user.getUid(), text(root, R.id.tv_id));
        // Once the server's user has replaced the cached one, the package label is expected
        // INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, root.findViewById(R.id.tv_packyear).getVisibility());
    }

    @Test
    public void wechatLoginThroughTheSignInServiceLogsInAndCloses() throws Exception {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        // The click leaves a sign-in request pending in UMShareAPI, which the onComplete call
        // below answers with this map. The asserts expect name to become the nickname and gender 男
        // to become sex "1".
        click(login, R.id.iv_wechat);
        Map<String, String> answer = new HashMap<>();
        answer.put("uid", "wx-openid-1");
        answer.put("accessToken", "wx-token");
        answer.put("name", "小明");
        answer.put("iconurl", "http://localhost:8090/none.jpg");
        answer.put("gender", "男");
        UMShareAPI.get(login).pendingAuth().onComplete(SHARE_MEDIA.WEIXIN, 0, answer);
        // The screen finishing and the session being filled are waited for one after the other,
        // since neither is asserted to come first.
        waitFor(login::isFinishing);
        waitFor(() -> UserSession.getInstance().getUserInfo() != null);
        assertEquals("小明", UserSession.getInstance().getUserInfo().getNickname());
        assertEquals("1", UserSession.getInstance().getUserInfo().getSex());
    }

    @Test
    public void registerWithAnSmsCodeThenAUsernameAndPassword() throws Exception {
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        // The login screen is built first and left open, because registering is expected to finish
        // it too.
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent(BindActivity.MODE_REGISTER)).setup().get();
        smsFlow(bind, "13800000002");
        // In register mode a verified code leads to RegActivity. peekNextStartedActivity waits
        // without taking the intent, and the intent taken next builds RegActivity, so its extras
        // carry over.
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        Intent started = shadowOf(bind).getNextStartedActivity();
        assertEquals(RegActivity.class.getName(), started.getComponent().getClassName());

        RegActivity reg = Robolectric.buildActivity(RegActivity.class, started).setup().get();
        type(reg, R.id.et_user, "reader02");
        type(reg, R.id.et_pass, "secret2");
        type(reg, R.id.et_repass, "secret2");
        ((android.widget.CheckBox) reg.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(reg.findViewById(R.id.tv_reg).isEnabled());
        click(reg, R.id.tv_reg);
        waitFor(reg::isFinishing);
        // After registering, BaseApp.prefs holds the username but no password.
        assertEquals("reader02", BaseApp.prefs.getString("username"));
        assertNull(BaseApp.prefs.getString("password"));
        // registration ends the login flow: the login screen closes too
        assertTrue(login.isFinishing());
        assertEquals("reader02", await(UserRepository.getUserInfo()).getUsername());
    }

    @Test
    public void bindAPhoneFromSettings() throws Exception {
        UserSession.getInstance().setUserInfo(wechatUser("wx-openid-2"));
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // A user who signed in through wechatUser has no mobile, so the phone row is empty.
        // Tapping it starts BindActivity with EXTRA_MODE 4, and that same intent builds the bind
        // screen.
        assertEquals("", text(settings.getWindow().getDecorView(), R.id.tv_phone));
        click(settings, R.id.layout_mobile);
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(4, started.getIntExtra(BindActivity.EXTRA_MODE, 0));

        BindActivity bind = Robolectric.buildActivity(BindActivity.class, started).setup().get();
        smsFlow(bind, "13900000003");
        waitFor(bind::isFinishing);
        assertEquals("13900000003", await(UserRepository.getUserInfo()).getMobile());
    }

    @Test
    public void resetAForgottenPassword() throws Exception {
        // The account is created, then the session is cleared, so the forgotten-password flow runs
        // logged out.
        TestUtil.register(server, "reader04", "13800000004");
        UserSession.getInstance().logout();
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent(BindActivity.MODE_FORGOT_PASSWORD)).setup().get();
        smsFlow(bind, "13800000004");
        // the server accepts the code only if it was sent for a forgotten password
        waitFor(bind::isFinishing);
    }

    @Test
    public void resetThePasswordAfterTheResetSmsOrFromSettings() throws Exception {
        UserSession.getInstance().setUserInfo(TestUtil.register(server, "reader05", "13800000005"));
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent(BindActivity.MODE_RESET_PASSWORD)).setup().get();
        // In reset mode the phone field is filled from the session's user, here the 13800000005
        // given to register.
        assertEquals("13800000005", text(bind.getWindow().getDecorView(), R.id.et_phone));
        smsFlow(bind, "13800000005");
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        // BindActivity hands on to AccountRestPassActivity with the intent it started. Once the
        // new password is saved, both screens finish, and logging in with it through AccountApi
        // shows the server took it.
        AccountRestPassActivity reset = Robolectric.buildActivity(AccountRestPassActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_pass, "newpass9");
        type(reset, R.id.et_repass, "newpass9");
        click(reset, R.id.tv_ok);
        waitFor(reset::isFinishing);
        assertTrue(bind.isFinishing());
        assertTrue(await(AccountApi.loginWithPassword("reader05", "newpass9")));

        // from settings a logged-in session is enough
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // From settings the password row opens the reset screen directly, with no SMS step.
        click(settings, R.id.layout_pass);
        reset = Robolectric.buildActivity(AccountRestPassActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        type(reset, R.id.et_pass, "newpass8");
        type(reset, R.id.et_repass, "newpass8");
        click(reset, R.id.tv_ok);
        waitFor(reset::isFinishing);
        assertTrue(await(AccountApi.loginWithPassword("reader05", "newpass8")));
    }

    @Test
    public void settingsMaskThePhoneAndSwitchTheScript() throws Exception {
        UserSession.getInstance().setUserInfo(TestUtil.register(server, "reader03", "13812345678"));
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // 13812345678 keeps its first three digits, 138, and its last four, 5678, with the middle
        // four shown as asterisks.
        assertEquals("138****5678", text(settings.getWindow().getDecorView(), R.id.tv_phone));
        // The two radio buttons store different values through LanguageUtils: rb_fan 2 and rb_jian
        // 1.
        click(settings, R.id.rb_fan);
        assertEquals(2, LanguageUtils.getLanguage());
        click(settings, R.id.rb_jian);
        assertEquals(1, LanguageUtils.getLanguage());
    }

    @Test
    public void editTheNicknameAndGender() throws Exception {
        UserSession.getInstance().setUserInfo(wechatUser("wx-openid-6"));
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.iv_girl).getVisibility());
        // The name has a space on each side and is expected back trimmed as 青青; choosing the boy
        // row is expected to save sex "1".
        type(edit, R.id.et_name, " 青青 ");
        click(edit, R.id.layout_boy);
        click(edit, R.id.tv_save);
        waitFor(edit::isFinishing);
        UserInfo saved = await(UserRepository.getUserInfo());
        assertEquals("青青", saved.getNickname());
        assertEquals("1", saved.getSex());
    }

    @Test
    public void offlineTheProfileSaveAndTheWechatLoginShowTheFailure() throws Exception {
        UserSession.getInstance().setUserInfo(wechatUser("wx-openid-11"));
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        WxLoginActivity login = Robolectric.buildActivity(WxLoginActivity.class).setup().get();
        // With the server stopped, both the profile save and the third-party sign-in fail. Each
        // failure must show a toast and leave its screen open, and the save button must be enabled
        // again. ShadowToast.reset clears the first toast, so the second wait only ends on a new
        // one.
        server.stop();
        type(edit, R.id.et_name, "青青");
        click(edit, R.id.tv_save);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(edit.findViewById(R.id.tv_save).isEnabled());
        assertFalse(edit.isFinishing());
        ShadowToast.reset();
        click(login, R.id.iv_wechat);
        // Only a uid is given this time, since the request never reaches a server.
        UMShareAPI.get(login).pendingAuth().onComplete(SHARE_MEDIA.WEIXIN, 0, Collections.singletonMap("uid", "wx-openid-12"));
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertFalse(login.isFinishing());
        // A fresh server is started so that @After has a running one to stop.
        server = TestUtil.startServer();
    }

    @Test
    public void pickAPictureCropItAndUploadItAsTheAvatar() throws Exception {
        UserSession.getInstance().setUserInfo(wechatUser("wx-openid-7"));
        // A 60 by 30 PNG in the cache directory is the picked picture, and the storage permission
        // is granted before the screen asks for it.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        click(edit, R.id.layout_avatar);
        // The popup from the first tap is kept, so the second tap can be checked against it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        click(edit, R.id.layout_avatar); // a second tap keeps the one window
        assertEquals(popup, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
        click(popup.getContentView().findViewById(com.telrenex.xlib.R.id.picture_selector_pick_picture_btn));
        Intent pick = shadowOf(edit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // Returning the picked file's Uri makes the edit screen start a crop. That intent builds
        // CropActivity, and its output for the 60 by 30 picture is expected to be square.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent cropIntent = shadowOf(edit).getNextStartedActivity();
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, cropIntent).setup().get();
        TestUtil.idleMain();
        click(crop, R.id.tv_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        Bitmap square = android.graphics.BitmapFactory.decodeFile(com.kevin.crop.UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath());
        assertEquals(square.getWidth(), square.getHeight());

        // Handing the crop result back makes the edit screen upload it; the toast and an avatar
        // path containing /avatar/ show that the server stored it.
        shadowOf(edit).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(await(UserRepository.getUserInfo()).getAvatar().contains("/avatar/"));
    }

    @Test
    public void logOutFromTheMeTabAndFromSettings() throws Exception {
        // The registered user is kept, so the wait below can tell by identity when the tab has
        // replaced it with the one it fetched.
        UserInfo cached = TestUtil.register(server, "reader08", "13800000008");
        UserSession.getInstance().setUserInfo(cached);
        UserInfoFragment fragment = new UserInfoFragment();
        meTab(fragment);
        View root = fragment.getView();
        // the user the tab fetches on resume has come
        waitFor(() -> UserSession.getInstance().getUserInfo() != cached);
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_tcdl).getVisibility());
        // Logging out from the tab takes effect within the click's idle: the logged-out card shows
        // and the session is empty without any waiting.
        click(root.findViewById(R.id.layout_tcdl));
        assertEquals(View.VISIBLE, root.findViewById(R.id.layout_user_no).getVisibility());
        assertNull(UserSession.getInstance().getUserInfo());

        UserSession.getInstance().setUserInfo(TestUtil.register(server, "reader09", "13800000009"));
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // Logging out in settings finishes the screen, which is waited for before the session is
        // checked.
        click(settings, R.id.tv_logout);
        waitFor(settings::isFinishing);
        assertNull(UserSession.getInstance().getUserInfo());
    }

    @Test
    public void recordRowsOfTheMeTabOpenTheirWebPages() throws Exception {
        UserInfoFragment fragment = new UserInfoFragment();
        FragmentActivity host = meTab(fragment).get();
        View root = fragment.getView();
        // With no session, a record row only shows a toast and starts nothing.
        click(root.findViewById(R.id.layout_ydjl));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // A bare UserInfo with an empty avatar is set as the session, and a new fragment and host
        // are built, so the tab is created logged in.
        UserInfo user = new UserInfo();
        user.setAvatar("");
        UserSession.getInstance().setUserInfo(user);
        fragment = new UserInfoFragment();
        host = meTab(fragment).get();
        int[] rows = {R.id.layout_ydjl, R.id.layout_czjl, R.id.layout_xfjl, R.id.layout_bdsj, R.id.layout_kf};
        String[] pages = {"app/user/read_log", "app/user/pay_log", "app/user/purchase_log", "app/user/mobile", "app/service"};
        for (int i = 0; i < rows.length; i++) {
            click(fragment.getView().findViewById(rows[i]));
            Intent web = shadowOf(host).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://reader.example/" + pages[i], web.getStringExtra("url"));
        }
        // The about row opens AboutActivity instead of a web page.
        click(fragment.getView().findViewById(R.id.layout_gy));
        assertEquals(AboutActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAThirdAccountFromTheList() throws Exception {
        UserSession.getInstance().setUserInfo(wechatUser("wx-openid-10"));
        AccountThirdActivity third = Robolectric.buildActivity(AccountThirdActivity.class).setup().get();
        View qq = third.findViewById(R.id.item_qq);
        // The wechat row's title is expected to show the nickname wechatUser gave once the bound
        // accounts load, while the QQ row starts with the unbound text.
        waitFor(() -> text(third.findViewById(R.id.item_wechat), R.id.tv_title).equals("阿青"));
        assertEquals("未绑定", text(qq, R.id.tv_title));
        click(qq);
        Map<String, String> answer = new HashMap<>();
        answer.put("openid", "qq-openid-10");
        answer.put("access_token", "qq-token");
        answer.put("screen_name", "企鹅");
        // The QQ answer uses openid, access_token and screen_name, and the row's title is expected
        // to turn into the screen_name.
        UMShareAPI.get(third).pendingAuth().onComplete(SHARE_MEDIA.QQ, 0, answer);
        waitFor(() -> text(qq, R.id.tv_title).equals("企鹅"));
    }

    @Test
    public void aPhoneOfTheWrongLengthKeepsTheCodeButtonDisabled() {
        BindActivity bind = Robolectric.buildActivity(BindActivity.class, bindIntent(BindActivity.MODE_REGISTER)).setup().get();
        View code = bind.findViewById(R.id.tv_code);
        // Only an 11-digit number enables the code button: 1380000000 has 10 digits and
        // 138000000001 has 12, so both keep it disabled.
        type(bind, R.id.et_phone, "1380000000");
        assertFalse(code.isEnabled());
        type(bind, R.id.et_phone, "138000000001");
        assertFalse(code.isEnabled());
        type(bind, R.id.et_phone, "13800000000");
        assertTrue(code.isEnabled());
    }
}
