/*
 * Drives the app's start screens under Robolectric and checks where each tap leads by reading the
 * intent each activity shadow records as started next. The stored privacy agreement in
 * AhzySpHelper and the "first_appsatrt" preference decide whether the splash shows the consent
 * dialog, the guide or the main screen, so the first test relies on no agreement being stored when
 * it starts. Asynchronous steps are polled with waitUntil before results are read. The inherited
 * page helper reaches a tab's fragment, and openChooser taps the centre tab and waits for the
 * chooser dialog fragment.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.activity.TextChangeAudioActivity;
import com.ralveza.vcs.app.dialog.VoiceFunSelectedDialog;
import com.ralveza.vcs.app.module.guide.VestGuidePageFragment;
import com.ralveza.vcs.app.module.home.VestHomeFragment;
import com.ralveza.vcs.app.module.login.UserLoginActivity;
import com.ralveza.vcs.app.module.main.VestMainActivity;
import com.ralveza.vcs.app.module.mine.MineFragment;
import com.ralveza.vcs.app.module.old.RecordAudioActivity;
import com.ralveza.vcs.app.module.splash.SplashActivity;
import com.welsalia.base.util.FragmentContainerActivity;
import com.welsalia.common.common.AhzySpHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.support.SharedPrefs;

/** The app's start: splash with the privacy consent, the first-start guide, the main screen with its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest extends AppTestSupport {

    @Test
    public void firstStartAsksForConsentThenOpensTheGuide() {
        // setup() runs create, start and resume, so the consent dialog is already showing when it
        // returns and getLatestDialog can pick it up.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        // The disagree control is only checked for here; the next test clicks it.
        assertNotNull(consent.findViewById(R.id.tv_disagree));

        // The next activity starts asynchronously. peekNextStartedActivity waits without taking
        // the intent off the queue, so getNextStartedActivity can still consume it below.
        consent.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        // The guide has no activity of its own: FragmentContainerActivity opens it with the
        // fragment's class name passed as an extra.
        assertEquals(FragmentContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(VestGuidePageFragment.class.getName(), next.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT));
        assertTrue(AhzySpHelper.INSTANCE.isAgreement(splash));
        // Accepting stores the agreement and finishes the splash, so Back cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeingClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing finishes the splash without storing any agreement, so the dialog comes back
        // on the next start.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(AhzySpHelper.INSTANCE.isAgreement(splash));
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        // Presets the agreement and marks the first start as done, using the key as the code
        // spells it, so the splash skips both the dialog and the guide.
        AhzySpHelper.INSTANCE.setAgreement(RuntimeEnvironment.getApplication());
        SharedPrefs.putBoolean("first_appsatrt", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(VestMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeListsTheServersVoicePacksAndAPackNeedsLogin() {
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment home = page(main, VestHomeFragment.class);
        RecyclerView classify = home.requireView().findViewById(R.id.recyclerClassify);
        RecyclerView packs = home.requireView().findViewById(R.id.recyclerType);
        // The classify list fills once the data arrives, so the test waits for its adapter. The
        // counts 3 and 2 depend on the data served to the test.
        waitUntil(() -> classify.getAdapter() != null && classify.getAdapter().getItemCount() == 3);
        // The pack list is read without its own wait, so it must be filled by the time the
        // classify list is.
        assertEquals(2, packs.getAdapter().getItemCount());

        // Robolectric lays nothing out by itself, so the list is measured and laid out explicitly.
        // Without this, findViewHolderForAdapterPosition returns null.
        packs.measure(0, 0);
        packs.layout(0, 0, 480, 800);
        packs.findViewHolderForAdapterPosition(0).itemView.performClick();
        // With no user logged in, tapping a pack shows the login prompt toast and starts the login
        // screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(UserLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // The floating-window switch first asks for the overlay permission.
        ((View) home.requireView().findViewById(R.id.switchBtn).getParent()).performClick();
        // The permission screen is started for a result, which Robolectric queues separately from
        // plain starts, so it is read with getNextStartedActivityForResult.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void tabsSwitchPagesAndTheCentreButtonOpensTheChooser() {
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        // The tab's click listener sits on the icon's parent, so the test clicks the parent.
        View mineTab = (View) main.findViewById(R.id.tabImg3).getParent();
        mineTab.performClick();
        // The mine tab is the third icon but page 1, because the centre tab opens a chooser
        // instead of a pager page.
        assertEquals(1, main.getBinding().viewPager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tabImg3).isSelected());
        assertFalse(main.findViewById(R.id.tabImg1).isSelected());

        MineFragment mine = page(main, MineFragment.class);
        TextView name = mine.requireView().findViewById(R.id.tv_show_name);
        // The logged-out state shows the login prompt as the name and makes the non-VIP layout
        // visible.
        assertEquals("立即登录", name.getText().toString());
        assertEquals(View.VISIBLE, mine.requireView().findViewById(R.id.layout_vip_no).getVisibility());

        // The voice-change item in the chooser opens TextChangeAudioActivity.
        openChooser(main).requireView().findViewById(R.id.tv_select_fun_change).performClick();
        assertEquals(TextChangeAudioActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chooserRecordItemOpensTheRecorderOnTheFrameBase() {
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        // The built activity is given the chooser's intent, so it starts with the same extras the
        // app would pass.
        openChooser(main).requireView().findViewById(R.id.tv_select_fun_whine).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(RecordAudioActivity.class.getName(), intent.getComponent().getClassName());

        // Resuming runs the frame base's analytics call (umeng), which the host JVM must load.
        RecordAudioActivity record = Robolectric.buildActivity(RecordAudioActivity.class, intent).setup().get();
        // Reaching RESUMED shows that setup ran the whole resume path without throwing.
        assertTrue(record.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
    }

    /**
     * A fragment transaction shows the chooser asynchronously, so this polls for it under its
     * class-name tag before returning it.
     */
    private static VoiceFunSelectedDialog openChooser(VestMainActivity main) {
        ((View) main.findViewById(R.id.tabImg2).getParent()).performClick();
        String tag = VoiceFunSelectedDialog.class.getName();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (VoiceFunSelectedDialog) main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
