/*
 * Robolectric tests of the account flows against StubServer. Each test builds real activities and
 * fragments and waits with waitUntil for network results. It then checks both the UI and the
 * server's own state through direct HTTP calls to the stub's base URL. signIn, userOnServer and
 * read talk to the server without the app. openPage builds the FragmentContainerActivity that a
 * start function launches, and withText finds a view by its exact text.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralveza.vcs.app.activity.FeedbackActivity;
import com.ralveza.vcs.app.module.login.UserLoginActivity;
import com.ralveza.vcs.app.module.main.VestMainActivity;
import com.ralveza.vcs.app.module.mine.MineFragment;
import com.ralveza.vcs.app.module.mine.accountsetting.Vest2AccountSettingFragment;
import com.ralveza.vcs.app.module.mine.feedback.FeedBackUpFragment;
import com.ralveza.vcs.stubserver.StubServer;
import com.welsalia.base.util.FragmentContainerActivity;
import com.welsalia.common.common.AhzySpHelper;
import com.welsalia.common.data.bean.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** Login from the Mine tab, the account settings' logout and cancel, and feedback (current and older page). */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestSupport {

    @After
    public void forgetUser() {
        // The stored user is cached in a static; the next test starts logged out.
        AhzySpHelper.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void loginByWeChatShowsTheUserInTheMineHeader() throws Exception {
        // Opens the Mine tab by clicking the parent of tabImg3 rather than the image itself.
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        ((View) main.findViewById(R.id.tabImg3).getParent()).performClick();
        MineFragment mine = page(main, MineFragment.class);
        TextView name = mine.requireView().findViewById(R.id.tv_show_name);
        // Waits until the version check has filled tv_version_name with its up-to-date text before
        // login starts.
        waitUntil(() -> "1.0.2已是最新版".contentEquals(((TextView) mine.requireView().findViewById(R.id.tv_version_name)).getText()));

        mine.requireView().findViewById(R.id.layout_login).performClick();
        // Robolectric only records the for-result intent from layout_login; the login page is
        // built from that intent by hand.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, request.intent).setup().get();
        // The agreement checkbox has to be ticked first, or the login button only toasts, as the
        // QQ test checks.
        login.findViewById(R.id.iv_checkbox).performClick();
        login.findViewById(R.id.wechatLogin).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // Hands RESULT_OK back to the main page as the system would; the header is then expected
        // to show the user's nickname.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null);
        String token = AhzySpHelper.INSTANCE.getUser(main).getToken();
        // The expected name comes from the server's info endpoint under the stored token, so
        // nothing about the stub user is hard-coded.
        String nickName = userOnServer(token).getAsJsonObject("data").get("nickName").getAsString();
        waitUntil(() -> nickName.contentEquals(name.getText()));
    }

    @Test
    public void aStoredUserOfAnOlderShapeLeavesTheMineTabLoggedOut() {
        Application app = RuntimeEnvironment.getApplication();
        // Stores a user JSON that lacks the current User's fields; commit writes it synchronously
        // before the activity reads it.
        AhzySpHelper.INSTANCE.getSp(app).edit().putString("sp_user", "{\"id\":\"u-1\",\"token\":\"old\"}").commit();
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        ((View) main.findViewById(R.id.tabImg3).getParent()).performClick();
        MineFragment mine = page(main, MineFragment.class);
        assertEquals("立即登录", ((TextView) mine.requireView().findViewById(R.id.tv_show_name)).getText().toString());
        // The unreadable entry must yield no user at all, not a half-filled one.
        assertNull(AhzySpHelper.INSTANCE.getUser(app));
    }

    @Test
    public void loginPageShowsLogoAndButtonsAndQQFindsTheSameUserAgain() {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        assertNotNull(((ImageView) login.findViewById(R.id.imgLogo)).getDrawable());
        // The QQ button's background is a GradientDrawable whose colour must equal
        // color_primary_dark.
        int qqColour = ((GradientDrawable) login.findViewById(R.id.qqLogin).getBackground()).getColor().getDefaultColor();
        assertEquals(login.getColor(R.color.color_primary_dark), qqColour);
        login.findViewById(R.id.qqLogin).performClick();
        // Without agreement the click only toasts and nothing is signed in.
        assertEquals("请先阅读并同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());

        String first = qqLogin(login);
        // A second QQ sign-in on a fresh page must store the same token as the first.
        assertEquals(first, qqLogin(Robolectric.buildActivity(UserLoginActivity.class).setup().get()));
    }

    /** Agree and QQ on the page; the token stored for the signed-in user. */
    private static String qqLogin(UserLoginActivity login) {
        login.findViewById(R.id.iv_checkbox).performClick();
        login.findViewById(R.id.qqLogin).performClick();
        waitUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return AhzySpHelper.INSTANCE.getUser(login).getToken();
    }

    @Test
    public void logoutThroughItsDialogEndsTheSession() throws Exception {
        accountDialogEndsTheSession("退出登录");
    }

    @Test
    public void accountCancelThroughItsDialogEndsTheSession() throws Exception {
        accountDialogEndsTheSession("注销账号");
    }

    private void accountDialogEndsTheSession(String row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The row text doubles as the sign-in code, so logout and cancel each get their own
        // session, e.g. "account-退出登录".
        String token = signIn("account-" + row);
        // Stores a user carrying that session's token, so the settings page acts on a live server
        // session.
        AhzySpHelper.INSTANCE.setUser(app, new User(null, token, "x", "", false, "", ""));

        FragmentContainerActivity page = openPage(Vest2AccountSettingFragment.Companion::start);
        // The settings fragment is tagged with its class name in the container.
        Fragment settings = page.getSupportFragmentManager().findFragmentByTag(Vest2AccountSettingFragment.class.getName());
        withText(page.getWindow().getDecorView(), row).performClick();
        // The dialog must be added and its view built before its button can be clicked.
        waitUntil(() -> settings.getChildFragmentManager().findFragmentByTag("CommonDialog") != null
                && settings.getChildFragmentManager().findFragmentByTag("CommonDialog").getView() != null);
        View dialog = settings.getChildFragmentManager().findFragmentByTag("CommonDialog").requireView();
        dialog.findViewById(R.id.dialog_notarize).performClick();
        waitUntil(page::isFinishing);

        // Both rows must clear the stored user and also end the session on the server, which then
        // answers the old token with 401.
        assertNull(AhzySpHelper.INSTANCE.getUser(app));
        assertEquals(401, userOnServerConnection(token).getResponseCode());
    }

    @Test
    public void feedbackIsStoredAndThePageSaysSo() {
        FragmentContainerActivity page = openPage(FeedBackUpFragment.Companion::start);
        ((EditText) page.findViewById(R.id.edMessage)).setText("变声后有杂音");
        withText(page.getWindow().getDecorView(), "提交").performClick();
        waitUntil(page::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(storedFeedback("变声后有杂音"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        // Counting first makes the check hold whatever earlier tests already stored.
        int before = StubServer.forApp().feedbacks().size();
        FragmentContainerActivity page = openPage(FeedBackUpFragment.Companion::start);
        withText(page.getWindow().getDecorView(), "提交").performClick();
        assertEquals("您的心思我猜不到哦，请直接吧啦吧啦~", ShadowToast.getTextOfLatestToast());
        // A refused submit leaves the page open and sends nothing to the server.
        assertFalse(page.isFinishing());
        assertEquals(before, StubServer.forApp().feedbacks().size());
    }

    @Test
    public void olderFeedbackPageReachesTheServer() {
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_content)).setText("旧版反馈");
        page.findViewById(R.id.tv_submit).performClick();
        // The older page is not checked for finishing; only the server's stored feedback is
        // awaited.
        waitUntil(() -> storedFeedback("旧版反馈"));
    }

    private static boolean storedFeedback(String content) {
        // True when any stored feedback has exactly this content.
        return StubServer.forApp().feedbacks().stream().anyMatch(f -> content.equals(f.get("content").getAsString()));
    }

    /** The page the starter opens (as the Mine rows open it). */
    private static FragmentContainerActivity openPage(Consumer<FragmentActivity> starter) {
        // A plain FragmentActivity serves as host. Robolectric records the intent the starter
        // fires instead of starting it, and the container page is built from that intent.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        starter.accept(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
    }

    private static View withText(View view, String text) {
        // Depth-first search that returns the first view, in child order, whose text equals the
        // given text; it returns null when none matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }


    /** A session for a WeChat sign-in with this code, made on the server directly. */
    private static String signIn(String code) throws Exception {
        // POSTs a WECHAT login with the given code straight to the stub and returns data.token
        // from its reply.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.forApp().baseUrl() + "api/auth/app/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"channel\":\"WECHAT\",\"code\":\"" + code + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        return read(c).getAsJsonObject("data").get("token").getAsString();
    }

    private static HttpURLConnection userOnServerConnection(String token) throws Exception {
        // The connection is returned unopened, so a caller can read the status code or the body.
        // The token goes in a "token" header.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.forApp().baseUrl() + "api/auth/app/info").openConnection();
        c.setRequestProperty("token", token);
        return c;
    }

    private static JsonObject userOnServer(String token) throws Exception {
        return read(userOnServerConnection(token));
    }

    private static JsonObject read(HttpURLConnection c) throws Exception {
        // getInputStream throws for an error status, which is why the 401 check reads
        // getResponseCode instead of calling this.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
