/*
 * Robolectric tests of the older main screen and the pages reached from it. Each test builds an
 * activity, drives it with clicks, and uses waitUntil until server-loaded lists, started
 * activities or toasts appear before asserting. The signed-in user and SharedPrefs are static and
 * outlive a test, so signOut clears them after each one. A test that needs a user sets one itself:
 * signIn logs in against the server and stores the returned token as a non-VIP user, while setUser
 * with true in the fifth argument gives a VIP user. RecyclerView rows only have view holders after
 * a manual measure and layout, which clickItem and several tests do before clicking.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.activity.FeedbackActivity;
import com.ralveza.vcs.app.activity.GuidePageActivity;
import com.ralveza.vcs.app.activity.MainActivity;
import com.ralveza.vcs.app.activity.MemberDetailActivity;
import com.ralveza.vcs.app.activity.TextChangeAudioActivity;
import com.ralveza.vcs.app.adapter.MemberListAdapter;
import com.ralveza.vcs.app.adapter.VoiceClassifyGridAdapter;
import com.ralveza.vcs.app.adapter.VoiceTypeGridAdapter;
import com.ralveza.vcs.app.dialog.UseAlertDialog;
import com.ralveza.vcs.app.dialog.VoiceFunSelectedDialog;
import com.ralveza.vcs.app.fragment.MineFragment;
import com.ralveza.vcs.app.fragment.VoiceFragment;
import com.ralveza.vcs.app.module.old.RecordAudioActivity;
import com.ralveza.vcs.stubserver.StubServer;
import com.welsalia.common.AhzyLib;
import com.welsalia.common.common.AhzySpHelper;
import com.welsalia.common.data.bean.User;
import com.welsalia.frame.rxbase.eventbus.BaseEvent;
import com.welsalia.frame.rxbase.eventbus.EventBusUtils;
import com.welsalia.wechat.WeChatLoginPayPlugin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.support.SharedPrefs;

/** The older main screen and its pages: guide, main with its two tabs and menu, the older Mine tab, the member page. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends AppTestSupport {

    /** The signed-in user and the app's preferences are held in statics that outlive a test: leave them empty. */
    @After
    public void signOut() {
        // @After runs even when the test fails, so the next test always starts signed out with
        // default preferences.
        AhzySpHelper.INSTANCE.logout(RuntimeEnvironment.getApplication());
        SharedPrefs.clear();
    }

    @Test
    public void guideSkipThroughTheLastPageOpensMain() {
        // setup takes the guide through create, start and resume, so its views accept clicks.
        GuidePageActivity guide = Robolectric.buildActivity(GuidePageActivity.class).setup().get();
        View skip = guide.findViewById(R.id.skip_button);
        // The first two skips only move to the next page; the assertion below checks that nothing
        // has been started yet.
        skip.performClick();
        skip.performClick();
        // peek leaves the queue untouched, so the later getNextStartedActivity still sees the
        // start of main.
        assertEquals(null, shadowOf(guide).peekNextStartedActivity());
        skip.performClick();
        Intent next = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("is_open_member", false));
        // The default of true makes the assertion fail if the guide never wrote the flag.
        assertFalse(SharedPrefs.getBoolean("first_appsatrt", true));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void mainTabsSwitchVoiceAndMineAndItsMenuOpensRecordAndText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoiceFragment voice = page(main, VoiceFragment.class);
        RecyclerView classify = voice.requireView().findViewById(R.id.recyclerClassify);
        RecyclerView packs = voice.requireView().findViewById(R.id.recyclerType);
        RecyclerView clips = voice.requireView().findViewById(R.id.recyclerView);
        // the first load lists the first pack's (101's) four clips from the server
        waitUntil(() -> classify.getAdapter().getItemCount() == 3 && packs.getAdapter().getItemCount() == 2
                && clips.getAdapter().getItemCount() == 4);

        // Child 0 of the tab host is the Voice tab and child 1 is Mine, as used throughout these
        // tests.
        ViewGroup tabs = main.findViewById(R.id.voc_tabs_host);
        tabs.getChildAt(1).performClick();
        MineFragment mine = page(main, MineFragment.class);
        // Switching tabs hides the other fragment instead of removing it, which is why Voice is
        // checked with isHidden.
        assertTrue(mine.isVisible());
        assertTrue(voice.isHidden());

        // The menu dialog is looked up after each switch to Mine; menu waits until it and its view
        // exist.
        menu(main).requireView().findViewById(R.id.tv_select_fun_whine).performClick();
        // getNextStartedActivity consumes the intent, so the second check below only sees the
        // start that follows the second menu click.
        assertEquals(RecordAudioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        tabs.getChildAt(0).performClick();
        // Showing and hiding go through a fragment transaction, so the switch back is awaited
        // rather than asserted at once.
        waitUntil(() -> voice.isVisible() && mine.isHidden());
        tabs.getChildAt(1).performClick();
        menu(main).requireView().findViewById(R.id.tv_select_fun_change).performClick();
        assertEquals(TextChangeAudioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceTabSharesAClipToQQOnceDownloaded() {
        // The permissions are granted in advance, so the share does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        // With checkActivities on, starting an activity that no installed app handles throws,
        // which takes the share down its not-installed branch and its toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // QQ is not installed
        SharedPrefs.putBoolean("tips_flag", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView clips = page(main, VoiceFragment.class).requireView().findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);
        // Robolectric does not lay the list out on its own; without this measure and layout,
        // findViewHolderForAdapterPosition returns null for row 0.
        clips.measure(0, 0);
        clips.layout(0, 0, 480, 1600);
        View row = clips.findViewHolderForAdapterPosition(0).itemView;

        row.findViewById(R.id.iv_menu_share).performClick();
        row.findViewById(R.id.tv_share_qq).performClick();
        // the download's dialog and the share (its toast needs a looper) run on the main thread
        waitUntil(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // The path recorded for sharing must be the downloaded file of the first clip, 1001.wav,
        // even though the share itself failed.
        assertTrue(MyApplication.getSharedAudioPath().endsWith("1001.wav"));
    }

    @Test
    public void mineRowOpensItsPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.voc_tabs_host)).getChildAt(1).performClick();
        MineFragment mine = page(main, MineFragment.class);
        // The menu that opened with Mine is dismissed, and earlier starts are cleared, so the
        // assertion below can only see the row's own start.
        menu(main).dismiss();
        shadowOf(main).clearNextStartedActivities();

        mine.requireView().findViewById(R.id.layout_menu_01).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberPageListsTheServersGoodsAndAPaymentLeavesTheUserWithoutVip() throws IOException {
        // Signs in against the server so that the member page's requests and the payment carry a
        // token.
        signIn();
        MemberDetailActivity member = Robolectric.buildActivity(MemberDetailActivity.class).setup().get();
        RecyclerView goods = member.findViewById(R.id.rv_list);
        // The server offers three goods; the page lists them only after its load returns.
        waitUntil(() -> goods.getAdapter().getItemCount() == 3);
        MemberListAdapter adapter = (MemberListAdapter) goods.getAdapter();
        // the server's pre-selected good (年度会员) is the one to pay
        assertEquals("年度会员", adapter.getItem(adapter.getCurrIndex()).getName());

        // even a pay plugin answering "paid" makes no VIP: the server's order stays unpaid
        WeChatLoginPayPlugin.answerNextPayPaid();
        // Confirm pays for the good at getCurrIndex.
        member.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AhzyLib.INSTANCE.userIsVip(member));
        // A failed payment keeps the member page open.
        assertFalse(member.isFinishing());

        // signed out, the payment is refused and fails the same way
        ShadowToast.reset();
        // Logging out here clears the token the second payment would have used.
        AhzySpHelper.INSTANCE.logout(member);
        // The toasts were reset just above, so the wait below can only pass on a toast from this
        // second click.
        member.findViewById(R.id.tv_confirm).performClick();
        waitUntil(() -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AhzyLib.INSTANCE.userIsVip(member));
    }

    @Test
    public void aPackBeyondTheFirstNeedsVip() throws IOException {
        // The signed-in user is not VIP, since signIn stores false in the fifth argument.
        signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoiceFragment voice = page(main, VoiceFragment.class);
        RecyclerView packs = voice.requireView().findViewById(R.id.recyclerType);
        waitUntil(() -> packs.getAdapter().getItemCount() == 2);
        // Scrolling and a 480×400 layout give row 1 a view holder to click.
        packs.scrollToPosition(1);
        packs.measure(0, 0);
        packs.layout(0, 0, 480, 400);
        // Clearing earlier starts means the assertion on the member page can only see the start
        // caused by this click.
        shadowOf(main).clearNextStartedActivities();

        packs.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Both effects come from the one click: a toast asking for VIP, then the member page.
        assertEquals("请先开通VIP", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberDetailActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadingTheVoiceTabStartsAgainAtTheFirstPack() {
        // The fifth argument true makes the user VIP, so packs beyond the first open and load.
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(), new User(1L, "t", "测试用户", "", true, "", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        VoiceFragment voice = page(main, VoiceFragment.class);
        RecyclerView classify = voice.requireView().findViewById(R.id.recyclerClassify);
        RecyclerView packs = voice.requireView().findViewById(R.id.recyclerType);
        RecyclerView clips = voice.requireView().findViewById(R.id.recyclerView);
        // First load: the first pack of the first class lists 4 clips.
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);
        // Class 2 lists 3 clips, and its pack 1 lists 20 on its first page.
        clickItem(classify, 2); // 恋爱
        waitUntil(() -> clips.getAdapter().getItemCount() == 3);
        clickItem(packs, 1); // 情话大全, its first page
        waitUntil(() -> clips.getAdapter().getItemCount() == 20);

        EventBusUtils.sendEvent(new BaseEvent<>(3001)); // as a login that went through does
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);
        // After the reload, both selections are back at position 0, and the clip list is back to
        // the first pack's 4 clips.
        assertEquals(0, ((VoiceClassifyGridAdapter) classify.getAdapter()).getCurrentPosition());
        assertEquals(0, ((VoiceTypeGridAdapter) packs.getAdapter()).getCurrentPosition());
    }

    @Test
    public void theFloatingWindowTipOnMainIsRestoredWithMain() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The class name serves as the tag, so the same lookup finds the dialog both before and
        // after the restore.
        String tag = UseAlertDialog.class.getName();
        // as MainActivity asks for the floating window without the overlay permission
        UseAlertDialog.newInstance(main.get()).setMargin(25).setOutCancel(false).show(main.get().getSupportFragmentManager(), tag);
        // show commits asynchronously; the state must not be saved before the dialog is added.
        waitUntil(() -> main.get().getSupportFragmentManager().findFragmentByTag(tag) != null);
        Bundle saved = new Bundle();
        // The saved Bundle holds the fragment manager's state, including the dialog, and the first
        // activity is then torn down.
        main.saveInstanceState(saved).pause().stop().destroy();

        // setup(saved) recreates the activity from that Bundle, and the fragment manager brings
        // the dialog back under the same tag.
        MainActivity restored = Robolectric.buildActivity(MainActivity.class).setup(saved).get();
        waitUntil(() -> restored.getSupportFragmentManager().findFragmentByTag(tag) instanceof UseAlertDialog);
    }

    @Test
    public void closingMainTakesTheFloatingWindowFromANonVipUser() {
        // The flag is set to true first, and the read below defaults to true, so only an actual
        // write of false by main passes.
        SharedPrefs.putBoolean("float_windown_flag", true);
        // signOut left no user, so main is destroyed for a non-VIP user.
        Robolectric.buildActivity(MainActivity.class).setup().destroy();
        assertFalse(SharedPrefs.getBoolean("float_windown_flag", true));
    }

    /** Signs the server's test account in, as the login page would, and stores its token as the app does. */
    private static void signIn() throws IOException {
        // startForApp returns the server's base URL, and the login path is appended to it.
        HttpURLConnection c = (HttpURLConnection) new URL(StubServer.startForApp() + "api/auth/app/login").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write("{\"channel\":\"WECHAT\",\"code\":\"stub-wechat-code\",\"packetSha\":\"\",\"deviceNum\":\"\"}".getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            // The response must contain the token, or the test fails here before any user is
            // stored.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("stub-token-1"));
        }
        // Only an id and the token are stored; VIP is false.
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(), new User(1L, "stub-token-1", null, null, false, null, null));
    }

    /**
     * Scrolling first makes the target row part of the next layout; measure(0, 0) uses unspecified
     * specs, and the fixed 480×400 layout then binds the rows in that box.
     */
    private static void clickItem(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(0, 0);
        list.layout(0, 0, 480, 400);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A DialogFragment is added before its view is created, so the wait covers both; callers call
     * requireView, which would throw on a null view.
     */
    private static VoiceFunSelectedDialog menu(MainActivity main) {
        String tag = VoiceFunSelectedDialog.class.getName();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null
                && main.getSupportFragmentManager().findFragmentByTag(tag).getView() != null);
        return (VoiceFunSelectedDialog) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
