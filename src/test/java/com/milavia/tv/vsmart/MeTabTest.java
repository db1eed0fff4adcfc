package com.milavia.tv.vsmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.milavia.tv.download.FSDownloadImpl;
import com.milavia.tv.fscommon.config.FSPreference;
import com.milavia.tv.fscommon.util.FSDigest;
import com.milavia.tv.fsdb.FSDB;
import com.milavia.tv.host.AppStart;
import com.milavia.tv.host.Host;
import com.milavia.tv.host.StandIn;
import com.milavia.tv.vsmart.activity.AboutActivity;
import com.milavia.tv.vsmart.activity.DisclaimerActivity;
import com.milavia.tv.vsmart.activity.FSUserH5Activity;
import com.milavia.tv.vsmart.activity.FeedbackActivity;
import com.milavia.tv.vsmart.activity.LoginActivity;
import com.milavia.tv.vsmart.activity.MainActivity;
import com.milavia.tv.vsmart.activity.PersonCollectionActivity;
import com.milavia.tv.vsmart.activity.PersonSettingActivity;
import com.milavia.tv.vsmart.activity.SettingCacheActivity;
import com.milavia.tv.vsmart.activity.SettingNubActivity;
import com.milavia.tv.vsmart.autodownload.AutoDownloadCtl;
import com.milavia.tv.vsmart.login.FSUser;
import com.milavia.tv.vsmart.play.FSStreamer;
import com.obrilor.video.mobile.manage.Transfer;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** The Me tab and the pages it opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
    private static final String PUSER = "puser.vendor.example";
    /** The settings page's rows its code looks up, logout aside. */
    private static final int[] SETTING_ROWS = {R.id.setting_notify, R.id.setting_cache, R.id.cache_choice_container,
            R.id.setting_download_count, R.id.setting_clear, R.id.setting_feedback, R.id.setting_about};

    @Test
    public void accountLoginRefusesBadInputThenShowsTheUserAndKeepsItAcrossARestart() {
        MainActivity main = meTab();
        TextView name = (TextView) main.findViewById(R.id.user_name);
        assertEquals(main.getString(R.string.login_hint), name.getText().toString());
        name.performClick();
        LoginActivity login = next(main, LoginActivity.class);
        String[][] refused = {{"", "", main.getString(R.string.hint_login_obrilor_user)},
                {"xiaoming", "", main.getString(R.string.password_erro)},
                {"nobody", "xm123456", main.getString(R.string.login_error_username_not_registered)},
                {"xiaoming", "xm12345", main.getString(R.string.login_error_wrong_password)}};
        // The toast count starts at zero, so it lines up with the attempts.
        ShadowToast.reset();
        for (int i = 0; i < refused.length; i++) {
            // The lambda needs an effectively final copy of the loop index. Attempt i must be the
            // (i+1)-th toast since the reset, so a refusal that shows two toasts or none fails
            // here.
            int shown = i + 1;
            type(login, refused[i][0], refused[i][1]);
            Host.await(() -> ShadowToast.shownToastCount() >= shown);
            assertEquals(refused[i][2], ShadowToast.getTextOfLatestToast());
        }
        assertEquals(refused.length, ShadowToast.shownToastCount()); // one message each
        assertFalse(login.isFinishing());

        ImageView icon = (ImageView) main.findViewById(R.id.login_icon);
        Drawable placeholder = icon.getDrawable();
        // Only is_login calls after this count show the exchange that follows the login.
        int asked = isLogin().size();
        type(login, "xiaoming", "xm123456");
        Host.await(login::isFinishing);
        Host.awaitTicking(() -> "小明".contentEquals(name.getText()));
        Host.awaitTicking(() -> main.findViewById(R.id.login_header).getBackground() instanceof BitmapDrawable);
        assertNotSame(placeholder, icon.getDrawable());
        assertFalse(StandIn.get().calls("img.vendor.example", "/u/1001.png").isEmpty());

        // 登录后的 is_login 已换过一次令牌; 新的进程: FSUser 如 FSVPlusApp.onCreate 那样从保存的用户开始, 自动登录
        Host.await(() -> isLogin().size() > asked && !last(isLogin()).param("token").equals(FSUser.getInstance().getUserInfo().getToken()));
        String saved = FSUser.getInstance().getUserInfo().getToken();
        // This is the index of the first is_login call made after the restart, which is read at
        // the asserts below.
        int restart = isLogin().size();
        // Clearing the private field "mInstance" makes getInstance build a fresh FSUser, as a new
        // process would. If that field is renamed, this line fails.
        ReflectionHelpers.setStaticField(FSUser.class, "mInstance", null);
        FSUser.getInstance().init();
        FSUser.getInstance().autoLogin();
        MainActivity again = meTab();
        assertEquals("小明", ((TextView) again.findViewById(R.id.user_name)).getText().toString());
        // Auto-login must send the token saved before the restart, not a new one.
        assertEquals(saved, isLogin().get(restart).param("token"));
        assertEquals("1001", isLogin().get(restart).param("user_id"));
        Host.await(() -> !saved.equals(FSUser.getInstance().getUserInfo().getToken())); // 服务端认了, 换来的新令牌存下
        assertTrue(FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_INFO).contains(FSUser.getInstance().getUserInfo().getToken()));
    }

    @Test
    public void weiboCancelledSaysSoThenSignsInLogoutAsksAndClearsTheUserThenQqSignsIn() {
        MainActivity main = meTab();
        TextView name = (TextView) main.findViewById(R.id.user_name);
        main.findViewById(R.id.login_icon).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        // This is set before the click, so the Weibo SSO reports a cancel.
        SsoHandler.nextLoginCancelled = true;
        login.findViewById(R.id.login_third_party_weibo).performClick();
        Host.idle();
        assertEquals(main.getString(R.string.user_auth_canceled), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // Backing out lets signIn start a new login page from the Me tab.
        login.onBackPressed();

        signIn(main, R.id.login_icon, R.id.login_third_party_weibo, "sina");

        main.findViewById(R.id.layout_setting).performClick();
        PersonSettingActivity settings = next(main, PersonSettingActivity.class);
        View logout = settings.findViewById(R.id.logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        onScreen(settings, SETTING_ROWS);
        onScreen(settings, R.id.logout);
        logout.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.person_logout_confirm), shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertEquals(main.getString(R.string.tip_logout), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, logout.getVisibility());
        assertFalse(FSUser.getInstance().isLogin());
        assertNull(FSUser.getInstance().getUserInfo());
        // After logout the stored user info is the empty string, not a missing value.
        assertEquals("", FSPreference.instance().getString(FSPreference.PrefID.PREF_USER_INFO));
        assertEquals(main.getString(R.string.login_hint), name.getText().toString());

        signIn(main, R.id.user_name, R.id.login_third_party_qq, "qq");
    }

    @Test
    public void findPasswordPageClosesRegisterPageOpensTheProtocolAndItsNewUserIsLoggedIn() throws Exception {
        MainActivity main = meTab();
        TextView name = (TextView) main.findViewById(R.id.user_name);
        name.performClick();
        LoginActivity login = next(main, LoginActivity.class);

        // The query part varies, so only the prefix up to "?" is compared.
        FSUserH5Activity password = page(login, R.id.login_forget_password, "http://v.videosite.example/account/password?");
        password.invoke("passwordSuccess", "");
        Host.idle();
        assertEquals(main.getString(R.string.password_find_success), ShadowToast.getTextOfLatestToast());
        // Robolectric delivers no result on its own. After find-password the login page stays
        // open, and after register it closes.
        handBack(password, login);
        assertFalse(login.isFinishing());

        FSUserH5Activity register = page(login, R.id.login_register, "http://v.videosite.example/account/reg?");
        register.invoke("toRegisterProtocol", "");
        Host.idle();
        DisclaimerActivity protocol = next(register, DisclaimerActivity.class);
        assertTrue(AppStart.visibleTexts(protocol).contains(main.getString(R.string.disclaimer_title)));

        // 页面(其脚本)向注册服务提交表单, 把答复交给 FunJSBridge
        String answer;
        // The test submits the form in the page's place and hands the server's raw answer to the
        // bridge.
        try (InputStream in = new URL("http://v.videosite.example/account/reg?user_name=xiaomei&password=xm2018").openStream()) {
            answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        register.invoke("registerSuccess", answer);
        Host.await(register::isFinishing);
        assertEquals(main.getString(R.string.register_success), ShadowToast.getTextOfLatestToast());
        handBack(register, login);
        assertTrue(login.isFinishing());
        Host.awaitTicking(() -> "xiaomei".contentEquals(name.getText()));
        assertTrue(FSUser.getInstance().isLogin());
    }

    @Test
    public void watchedAndCollectedVideosAreListedPlayedAndDeleted() {
        MainActivity main = AppStart.main();
        // A play from the home page is what puts the video in the history.
        card(main, "洱海日出").findViewById(R.id.radio_pic).performClick(); // 首页上播放
        Host.awaitTicking(() -> !FSDB.instance().getPlayHistoryAPI().getAllPlayHistory(true).isEmpty());
        menu(main, "番茄炒蛋的秘诀", R.id.layout_collect); // 首页上收藏
        main.findViewById(R.id.navi_bar_person).performClick();
        Host.awaitTicking(() -> main.findViewById(R.id.layout_watch_history).isShown());

        main.findViewById(R.id.layout_watch_history).performClick();
        PersonCollectionActivity history = next(main, PersonCollectionActivity.class);
        // Opening the history page must stop the home page's player first.
        assertEquals(View.GONE, main.findViewById(R.id.slide_to_dismiss).getVisibility()); // 首页的播放先停
        card(history, "洱海日出").findViewById(R.id.radio_pic).performClick();
        Host.awaitTicking(() -> history.getPlayView().getCurrentPosition() > 0);
        assertEquals("v4", FSStreamer.getInstance().getCurrentPlayMediaId());
        menu(history, "洱海日出", R.id.layout_no_interest);
        assertTrue(FSDB.instance().getPlayHistoryAPI().getAllPlayHistory(true).isEmpty());
        assertTrue(AppStart.visibleTexts(history).contains(main.getString(R.string.no_play_history_data)));
        // This removes the transfer entry the playback left. Its key is the upper-case SHA-1 of
        // the media file name.
        Transfer.getInstance().delete(FSDigest.sha1("v4_tv.mp4").toUpperCase(), true);

        main.findViewById(R.id.layout_favorite).performClick();
        PersonCollectionActivity collection = next(main, PersonCollectionActivity.class);
        menu(collection, "番茄炒蛋的秘诀", R.id.layout_collect); // 取消收藏
        assertTrue(FSDB.instance().getMyCollectionAPI().getAllMyCollection(true).isEmpty());
        assertTrue(AppStart.visibleTexts(collection).contains(main.getString(R.string.no_collection_data)));
    }

    @Test
    public void settingsAreKeptAndHandedOnToDownloadsClearCacheAndAbout() throws Exception {
        MainActivity main = meTab();
        // Only on a mobile network does turning off Wi-Fi-only downloads ask first.
        Host.setNetwork(ConnectivityManager.TYPE_MOBILE);
        FSDownloadImpl downloads = FSVPlusApp.mFSVPlusApp.getFSDownloadImpl();
        // Downloads over mobile start disallowed.
        assertFalse(downloads.isAllow3GDownload());
        main.findViewById(R.id.layout_setting).performClick();
        PersonSettingActivity settings = next(main, PersonSettingActivity.class);
        onScreen(settings, SETTING_ROWS);
        settings.findViewById(R.id.setting_cache).performClick(); // 关掉"仅 Wi-Fi 下载", 移动网络下先问
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.wireless_tip), shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(downloads.isAllow3GDownload());
        // The notify toggle is turned off here and checked after the reopen.
        settings.findViewById(R.id.setting_notify).performClick();

        settings.findViewById(R.id.cache_choice_container).performClick();
        SettingCacheActivity definition = next(settings, SettingCacheActivity.class);
        definition.findViewById(R.id.setting_play_nor).performClick();
        // Picking a definition closes that page at once.
        assertTrue(definition.isFinishing());
        settings.findViewById(R.id.setting_download_count).performClick();
        SettingNubActivity count = next(settings, SettingNubActivity.class);
        // The count starts at 5, and the low choice sets it to 0.
        assertEquals(5, AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE());
        count.findViewById(R.id.setting_download_low).performClick();
        Host.idle();
        assertEquals(0, AutoDownloadCtl.getInstance().getMAX_DOWNLOADED_SIZE());

        // The page is reopened, so the values below come from what was stored, not from the old
        // page.
        settings.onBackPressed();
        main.findViewById(R.id.layout_setting).performClick();
        PersonSettingActivity reopened = next(main, PersonSettingActivity.class);
        assertFalse(toggledOn(reopened, R.id.setting_cache));
        assertFalse(toggledOn(reopened, R.id.setting_notify));
        assertEquals("标清", ((TextView) reopened.findViewById(R.id.cache_choice_text)).getText().toString());
        assertEquals("0", ((TextView) reopened.findViewById(R.id.cache_download_nub)).getText().toString());
        // Going back to Wi-Fi-only needs no dialog.
        reopened.findViewById(R.id.setting_cache).performClick(); // 再打开: 不问, 下载服务只用 Wi-Fi
        Host.idle();
        assertFalse(downloads.isAllow3GDownload());
        assertTrue(FSPreference.instance().getBoolean(FSPreference.PrefID.PREF_DOWNLOAD_ONLY_UNDER_WIFI));

        File cached = new File(main.getCacheDir(), "image_cache/still.png");
        cached.getParentFile().mkdirs();
        // The file must not exist beforehand, or createNewFile returns false.
        assertTrue(cached.createNewFile());
        reopened.findViewById(R.id.setting_clear).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertFalse(cached.exists());
        assertEquals(main.getString(R.string.clean_cache_success), ShadowToast.getTextOfLatestToast());

        reopened.findViewById(R.id.setting_about).performClick();
        AboutActivity about = next(reopened, AboutActivity.class);
        // The version line is the about_version string formatted with "1.0.0".
        assertEquals(main.getString(R.string.about_version, "1.0.0"), ((TextView) about.findViewById(R.id.page_text)).getText().toString());
        reopened.findViewById(R.id.setting_feedback).performClick();
        next(reopened, FeedbackActivity.class);
    }

    @Test
    public void feedbackOffersHotIssuesRefusesAnEmptyQuestionAndSendsContentAndContact() {
        MainActivity main = meTab();
        main.findViewById(R.id.layout_feedback).performClick();
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        RadioButton first = (RadioButton) feedback.findViewById(R.id.hotissues_option_1);
        assertTrue(first.isShown());
        assertEquals("没法缓存到SD卡", first.getText().toString());
        // Choosing a hot issue asks for a description rather than submitting.
        first.performClick();
        assertEquals("请您填写问题描述后提交，小风会努力解决", ShadowToast.getTextOfLatestToast());

        // Calls made before this point are counted, so only this submit is checked.
        int sent = StandIn.get().calls("pu.vendor.example", "/v5/user/feedback").size();
        ((EditText) feedback.findViewById(R.id.feedback_problem_content)).setText("   ");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        assertEquals(main.getString(R.string.feedbback_question_description), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.feedback_problem_content)).setText("缓存的视频打不开");
        ((EditText) feedback.findViewById(R.id.feedback_contact_edit)).setText("xm@example.com");
        feedback.findViewById(R.id.feedback_submit_btn).performClick();
        Host.await(feedback::isFinishing);
        assertEquals(main.getString(R.string.submitsuccess), ShadowToast.getTextOfLatestToast());
        List<StandIn.Call> calls = StandIn.get().calls("pu.vendor.example", "/v5/user/feedback");
        assertEquals(sent + 1, calls.size());
        assertEquals("POST", last(calls).method);
        assertEquals("缓存的视频打不开", last(calls).param("question"));
        assertEquals("xm@example.com", last(calls).param("contact"));
    }

    /** Starts the app and opens the Me tab. */
    private static MainActivity meTab() {
        MainActivity main = AppStart.main();
        main.findViewById(R.id.navi_bar_person).performClick();
        // The Me tab's views may not be inflated yet, so findViewById can return null.
        Host.awaitTicking(() -> main.findViewById(R.id.user_name) != null && main.findViewById(R.id.user_name).isShown());
        return main;
    }

    /** The activity the screen started last, brought up. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // This takes the intent off the shadow's queue, so each start can be read only once. If
        // nothing was started it is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The activity is built from the same intent, so its extras reach it.
        T next = Robolectric.buildActivity(type, intent).setup().get();
        Host.idle();
        return next;
    }

    /** Opens the login page, signs in with the outside app; the Me tab shows the user its server made of the sign-in. */
    private static void signIn(MainActivity main, int opener, int button, String model) {
        main.findViewById(opener).performClick();
        LoginActivity login = next(main, LoginActivity.class);
        login.findViewById(button).performClick();
        Host.await(login::isFinishing);
        // The display name is the model plus the first four characters of the "oi" open ID, e.g.
        // "qq" and "ab12cd…" give "qqab12", with the user ID "qq_ab12cd…". An open ID shorter than
        // four characters makes substring throw.
        String openId = last(StandIn.get().calls(PUSER, "/oauth/sdk/" + model)).param("oi");
        Host.awaitTicking(() -> (model + openId.substring(0, 4)).contentEquals(((TextView) main.findViewById(R.id.user_name)).getText()));
        assertEquals(model + "_" + openId, FSUser.getInstance().getUserInfo().getUser_id());
    }

    private static void type(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.login_name)).setText(name);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    private static List<StandIn.Call> isLogin() {
        return StandIn.get().calls(PUSER, "/is_login");
    }

    private static StandIn.Call last(List<StandIn.Call> calls) {
        // An empty list throws IndexOutOfBoundsException.
        return calls.get(calls.size() - 1);
    }

    /** Opens the login page's H5 page (register, find password) and checks the address its WebView loads. */
    private static FSUserH5Activity page(LoginActivity login, int button, String address) {
        login.findViewById(button).performClick();
        FSUserH5Activity page = next(login, FSUserH5Activity.class);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.userh5_content)).getLastLoadedUrl().startsWith(address));
        return page;
    }

    /** The closed page's result handed to the login page that started it, as Android does. */
    private static void handBack(FSUserH5Activity page, LoginActivity login) {
        assertTrue(page.isFinishing());
        shadowOf(login).receiveResult(page.getIntent(), shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Each view shows on the screen with an area a user can see and tap. */
    private static void onScreen(Activity activity, int... ids) {
        for (int id : ids) {
            // getGlobalVisibleRect is false for a view off the screen or with no area. The row's
            // resource name labels the failure.
            assertTrue(activity.getResources().getResourceEntryName(id), activity.findViewById(id).getGlobalVisibleRect(new Rect()));
        }
    }

    private static boolean toggledOn(Activity activity, int id) {
        // This reads the toggle's private "mToggleOn" field. A rename breaks it, and a null result
        // throws on unboxing.
        return ReflectionHelpers.getField(activity.findViewById(id), "mToggleOn");
    }

    /** The list's card with the title, scrolled to as a user does. */
    private static View card(Activity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.com_fragment_rv);
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            // Only attached children can be searched, so each position is scrolled in and given
            // 100 ms to lay out. The first card with the title wins.
            list.scrollToPosition(position);
            Host.idleFor(100);
            for (int i = 0; i < list.getChildCount(); i++) {
                // Some children have no title view and are skipped.
                TextView t = (TextView) list.getChildAt(i).findViewById(R.id.radio_title);
                if (t != null && title.contentEquals(t.getText())) {
                    return list.getChildAt(i);
                }
            }
        }
        // Reached only after every position has been tried.
        throw new AssertionError("no card " + title);
    }

    /** Opens the card's menu and chooses the item. */
    private static void menu(Activity activity, String title, int item) {
        card(activity, title).findViewById(R.id.radio_setting).performClick();
        // This is the popup the settings button just opened. Any later popup would be picked
        // instead.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(item).performClick();
        // The chosen action and the popup's dismissal get time to finish before the caller checks
        // the database.
        Host.idleFor(500);
    }
}
