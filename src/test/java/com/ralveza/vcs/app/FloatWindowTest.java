/*
 * Drives the floating window under Robolectric. The home tab's switch row adds or removes it, with
 * the overlay permission faked through ShadowSettings, and the window is found among the shadow
 * window manager's views by its menu ball. Tests then click through the window's menu into the
 * record, voice-change, favourites and works panels. Voice-change tests replace the recording with
 * a written tone WAV, and check the panel's cachedPaths, keyed by sound, scene, tempo and pitch.
 * Teardown dismisses the window, clears the remembered switch flag and removes the favourites the
 * tests seed.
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
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectListAdapter;
import com.ralveza.vcs.app.data.adapter.floatview.MyFloatCollectVoicesListAdapter;
import com.ralveza.vcs.app.module.home.VestHomeFragment;
import com.ralveza.vcs.app.module.main.VestMainActivity;
import com.ralveza.vcs.app.util.FloatingWindowManager;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.util.view.MyFloatWhineView;
import com.welsalia.base.util.UserInfoUtils;
import com.welsalia.frame.bean.VoiceContBean;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import app.support.SharedPrefs;

/** The floating window: the home tab's switch (VestHomeFragment) and the window's panels (app/floatmenu/FloatMenuWindow). */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends AppTestSupport {

    @After
    public void removeWindow() {
        // The window manager, the app's preferences and the server's favourites outlive a test.
        FloatingWindowManager.getInstance().dismissFloatWindow();
        // The switch's remembered state, under the preference key as the app spells it.
        SharedPrefs.put("float_windown_flag", false);
        // Removes pack 101 and clip 1001, the only favourites seeded here.
        api().delCollectVoices(101).blockingFirst();
        api().cancelAudioCollect(1001, device()).blockingFirst();
    }

    @Test
    public void switchShowsAndRemovesTheWindowAndIsRemembered() {
        // With the permission granted, a tap on the switch row adds the window at once.
        ShadowSettings.setCanDrawOverlays(true);
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment home = page(main, VestHomeFragment.class);
        switchRow(home).performClick();
        assertNotNull(window(main));
        assertTrue(SharedPrefs.getBoolean("float_windown_flag", false));

        // A second main screen reads the remembered flag, so its switch starts checked.
        VestMainActivity reopened = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment reopenedHome = page(reopened, VestHomeFragment.class);
        assertTrue(((Switch) reopenedHome.requireView().findViewById(R.id.switchBtn)).isChecked());

        // Turning the switch off from the reopened screen removes the window added from the first
        // screen.
        switchRow(reopenedHome).performClick();
        assertNull(window(main));
        assertFalse(SharedPrefs.getBoolean("float_windown_flag", true));
    }

    @Test
    public void grantingThePermissionFromTheSwitchShowsTheWindow() {
        // Without the permission, the tap starts a settings request for a result instead of
        // showing the window.
        ShadowSettings.setCanDrawOverlays(false);
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment home = page(main, VestHomeFragment.class);
        switchRow(home).performClick();
        android.content.Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;

        ShadowSettings.setCanDrawOverlays(true);
        // The window appears even though the result is RESULT_CANCELED, so what the screen checks
        // on return is the permission itself.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        waitUntil(() -> window(main) != null);
        assertTrue(((Switch) home.requireView().findViewById(R.id.switchBtn)).isChecked());
    }

    @Test
    public void aHeldTapOpensTheMenuAndAQuickDragOnlyMovesTheWindow() {
        View window = showWindow();
        View ball = window.findViewById(R.id.layout_menu);
        View menu = window.findViewById(R.id.layout_right_menu_cont);
        // A press held 300 ms and released in place counts as a tap and opens the menu.
        touch(ball, MotionEvent.ACTION_DOWN, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(ball, MotionEvent.ACTION_UP, 10);
        assertEquals(View.VISIBLE, menu.getVisibility());

        // A press that moves 70 px and is released at once leaves the menu gone.
        touch(ball, MotionEvent.ACTION_DOWN, 10);
        touch(ball, MotionEvent.ACTION_MOVE, 80);
        touch(ball, MotionEvent.ACTION_UP, 80);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, menu.getVisibility());
    }

    @Test
    public void recordingAgainFromTheMenuRunsOneClock() throws InterruptedException {
        View window = showWindow();
        // Record is chosen twice from the menu, so a second clock would run alongside the first if
        // both were started.
        for (int i = 0; i < 2; i++) {
            window.findViewById(R.id.layout_menu).performClick();
            window.findViewById(R.id.tv_right_menu_record).performClick();
        }
        TextView clock = window.findViewById(R.id.tv_right_record_menu_time);
        // Real sleeps are used because the clock ticks in real time. The short idle lets its
        // posted text updates reach the view.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        int start = seconds(clock);
        Thread.sleep(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // A second a second (the clock's ticks are real time): two clocks would add about eight.
        int added = seconds(clock) - start;
        // Over about 4 s, one clock adds about 4 and two clocks about 8, so 2 to 6 leaves room for
        // timing slack.
        assertTrue("added " + added, added >= 2 && added <= 6);
    }

    @Test
    public void aRecordingChangedWithAVoiceAndASpeedDiffersFromTheInput() throws IOException {
        MyFloatWhineView whine = openWhine(true);
        File input = new File(whine.recordFilePath);
        assertEquals(View.VISIBLE, whine.getVisibility());
        speedUp(whine);
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // Voice row 1 with no scene gives sound_1_env_0, followed by the panel's current tempo and
        // pitch.
        String key = "sound_1_env_0_" + whine.tempo + "_" + whine.pitch;
        waitUntil(() -> whine.cachedPaths.containsKey(key));
        String output = whine.cachedPaths.get(key);
        byte[] in = Files.readAllBytes(input.toPath());
        byte[] out = Files.readAllBytes(new File(output).toPath());
        assertFalse(Arrays.equals(in, out));
        // Ten steps up from speed 1.0 give 1.9: the changed recording is about half as long.
        assertTrue(out.length < in.length * 2 / 3);
    }

    @Test
    public void aSceneChosenAgainAtAnotherSpeedOnlyChangesTheSpeed() throws IOException {
        MyFloatWhineView whine = openWhine(true);
        // The scene tab's row 1 gives sound_0_env_1, first at speed 1.0.
        whine.findViewById(R.id.tv_tab_bsound).performClick();
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> whine.cachedPaths.containsKey("sound_0_env_1_1.0_1.0"));
        speedUp(whine);
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        String key = "sound_0_env_1_" + whine.tempo + "_" + whine.pitch;
        waitUntil(() -> whine.cachedPaths.containsKey(key));
        // The scene-only file is reused. At 1.9 the sped-up result comes out under two thirds of
        // its length.
        long scene = new File(whine.cachedPaths.get("sound_0_env_1")).length();
        assertTrue(new File(whine.cachedPaths.get(key)).length() < scene * 2 / 3);
    }

    @Test
    public void aVoiceTappedWhileAChangeRunsTakesNoneOfItsResults() throws IOException {
        MyFloatWhineView whine = openWhine(true);
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        // A second voice is tapped before the first change has finished.
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // processStep back at 0 means the run has ended.
        waitUntil(() -> whine.processStep == 0);
        // Only voice 1's scene-less result and its 1.0 speed copy are cached; the second tap added
        // no keys.
        assertEquals(new HashSet<>(Arrays.asList("sound_1_env_0", "sound_1_env_0_1.0_1.0")), whine.cachedPaths.keySet());
    }

    @Test
    public void aChangeThatFailsEndsTheWindowsWait() throws IOException {
        // No input file is left, so the change fails.
        MyFloatWhineView whine = openWhine(false);
        layOut(whine.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> whine.processStep == 0);
        TextView play = whine.getRootView().findViewById(R.id.tv_right_record_menu_play);
        // The play control is back at its idle label, so the failed change did not leave the
        // window waiting.
        assertEquals("播放", play.getText().toString());
    }

    @Test
    public void theClipsTabEmptiedOnTheServerNoLongerShowsThePacks() {
        api().addAudioCollect(1001, device()).blockingFirst();
        api().addCollectVoices(101).blockingFirst();
        View collect = openCollect();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Removed on the server after the list shows it. The tab switches below reload the list
        // from the server, which then shows 0 rows.
        api().cancelAudioCollect(1001, device()).blockingFirst();
        collect.findViewById(R.id.tab_voice_package).performClick();
        waitUntil(() -> list.getAdapter() instanceof MyFloatCollectVoicesListAdapter);
        collect.findViewById(R.id.tab_speech_sounds).performClick();
        waitUntil(() -> list.getAdapter() instanceof MyFloatCollectListAdapter);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aClipCountsDownAfterATabSwitchStoppedTheLastCountdown() {
        api().addAudioCollect(1001, device()).blockingFirst();
        View collect = openCollect();
        RecyclerView list = collect.findViewById(R.id.recyclerView);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Starts the clip's countdown; the tab switch that follows stops it.
        layOut(list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_audio_play).performClick();
        collect.findViewById(R.id.tab_voice_package).performClick();
        waitUntil(() -> list.getAdapter() instanceof MyFloatCollectVoicesListAdapter);
        collect.findViewById(R.id.tab_speech_sounds).performClick();
        waitUntil(() -> list.getAdapter() instanceof MyFloatCollectListAdapter && list.getAdapter().getItemCount() == 1);
        View row = layOut(list).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.iv_audio_play).performClick();
        // Playing again after returning shows the countdown text, so the stopped countdown did not
        // block a new one.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_play_time).getVisibility());
    }

    @Test
    public void aSavedWorkShowsInTheWorksPanel() {
        // A work with state 1 is stored in the database before the window opens. Its path need not
        // exist, since only the name is checked.
        VoiceContBean work = new VoiceContBean();
        work.setName("我的配音作品");
        work.setPath("/sdcard/none.wav");
        work.setState(1);
        work.setTime(TimeUtils.formatTime(System.currentTimeMillis()));
        FileBeanHelper.getInstance().insertFileBean(work);

        View window = showWindow();
        window.findViewById(R.id.layout_menu).performClick();
        window.findViewById(R.id.tv_right_menu_works).performClick();
        View works = window.findViewById(R.id.layout_right_works);
        assertEquals(View.VISIBLE, works.getVisibility());
        RecyclerView list = works.findViewById(R.id.recyclerView);
        // Lays the list out 800 px tall and scans every child, since the work's position among
        // other stored works is not fixed.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        boolean shown = false;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_show_name);
            shown |= name != null && "我的配音作品".contentEquals(name.getText());
        }
        assertTrue(shown);
    }

    private View showWindow() {
        ShadowSettings.setCanDrawOverlays(true);
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        switchRow(page(main, VestHomeFragment.class)).performClick();
        View window = window(main);
        // Fails the calling test here if the switch did not add a window.
        assertNotNull(window);
        return window;
    }

    /** The whine panel after a recording, whose file holds a tone or, as the recorder leaves it here, nothing. */
    private MyFloatWhineView openWhine(boolean tone) throws IOException {
        View window = showWindow();
        window.findViewById(R.id.layout_menu).performClick();
        window.findViewById(R.id.tv_right_menu_record).performClick();
        // Tapping the clock is what gives the panel a recordFilePath, which is awaited below.
        window.findViewById(R.id.tv_right_record_menu_time).performClick();
        MyFloatWhineView whine = window.findViewById(R.id.layout_right_record_whine);
        waitUntil(() -> whine.recordFilePath != null);
        File input = new File(whine.recordFilePath);
        // Whatever the recorder left is deleted first, so the input is either the written tone or
        // missing.
        input.delete();
        if (tone) {
            input.getParentFile().mkdirs();
            // Written at 16000 Hz.
            writeToneWav(input, 16000);
        }
        window.findViewById(R.id.tv_right_record_menu_whine).performClick();
        return whine;
    }

    private View openCollect() {
        View window = showWindow();
        window.findViewById(R.id.layout_menu).performClick();
        window.findViewById(R.id.tv_right_menu_collect).performClick();
        return window.findViewById(R.id.layout_right_collect);
    }

    /** Ten steps up the speed bar: 1.9. */
    private static void speedUp(MyFloatWhineView whine) {
        SeekBar speed = whine.findViewById(R.id.sb_speed);
        for (int i = 0; i < 10; i++) {
            // Each right-arrow key press moves the bar one step.
            speed.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
    }

    private static RecyclerView layOut(RecyclerView list) {
        list.measure(0, 0);
        // Same as the other file's helper, but laid out 800 px tall.
        list.layout(0, 0, 480, 800);
        return list;
    }

    private static void touch(View view, int action, float x) {
        // Down time 0, y fixed at 10 and no meta state; only x and the action vary.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 10, 0));
    }

    /** The seconds an "mm:ss" clock shows. */
    private static int seconds(TextView clock) {
        String[] mmss = clock.getText().toString().split(":");
        // Minutes times 60 plus seconds: "01:05" gives 65.
        return Integer.parseInt(mmss[0]) * 60 + Integer.parseInt(mmss[1]);
    }

    private static API api() {
        return RetrofitService.getInstance().getApiServer();
    }

    private static String device() {
        // The id the floating favourites are kept under on the server.
        return UserInfoUtils.getUserId(RuntimeEnvironment.getApplication());
    }

    private static View switchRow(VestHomeFragment home) {
        // The switch's parent row is the view that takes the click.
        return (View) home.requireView().findViewById(R.id.switchBtn).getParent();
    }

    /** The floating window's view among the views added to the window manager, or null. */
    private static View window(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            // Only the floating window holds the menu ball, which tells it apart from the other
            // views in the window manager.
            if (v.findViewById(R.id.layout_menu) != null) {
                return v;
            }
        }
        return null;
    }

    /** One second of a 440 Hz tone, 16-bit mono PCM WAV. */
    private static void writeToneWav(File file, int rate) throws IOException {
        // A 44-byte header plus 2 bytes per sample: at 16000 Hz that is 32044 bytes.
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own field: 36 header bytes plus the data.
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes());
        // Chunk size 16, PCM format 1, one channel, the rate, byte rate rate×2, block align 2 and
        // 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            // Peak amplitude 8000, well within the 16-bit range.
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
