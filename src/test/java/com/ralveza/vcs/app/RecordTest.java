/*
 * Tests for recording a voice, changing it and saving it, and for the My works list with rename,
 * delete and share. Sound comes from writeTone, which writes a 16 kHz mono WAV sine and records
 * its duration in DURATIONS; the @Before hook hands that map to Robolectric's MediaPlayer so that
 * playback takes believable times. Each change screen plays its result when a processing chain
 * ends, so waitForPlayback detects a finished result by a change of AudioPlayerManager's current
 * path. Results are read back with readPcm, which skips the 44-byte header. Pitch is judged by the
 * ratio of zero crossings, and "unchanged" by assertSameSound's per-sample tolerance.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.fragment.RecordFragment;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.module.old.AudioWhineActivity;
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
import com.ralveza.vcs.app.module.old.RecordAudioActivity;
import com.ralveza.vcs.app.util.AppConstants;
import com.ralveza.vcs.app.util.AudioPlayerManager;
import com.ralveza.vcs.app.util.AudioRecordManager;
import com.welsalia.base.util.FragmentContainerActivity;
import com.welsalia.common.common.AhzySpHelper;
import com.welsalia.common.data.bean.User;
import com.welsalia.frame.bean.VoiceContBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.SharedPrefs;

/** Record a voice, change it, save it; My works: rename, delete, share. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest extends AppTestSupport {

    /**
     * 16 000 samples per second of mono 16-bit sound: 1 s of tone is 16 000 samples, or 32 000
     * data bytes.
     */
    private static final int RATE = 16000;
    private static final Map<DataSource, ShadowMediaPlayer.MediaInfo> DURATIONS = new HashMap<>();

    @After
    public void logOut() {
        AhzySpHelper.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    @Before
    public void registerDurationsAndGrantPermissions() {
        // MediaPlayer under Robolectric plays nothing: the tones get their durations, the engine's outputs 1 s.
        DURATIONS.clear();
        // Files not in the map, such as the engine's outputs, get a 1000 ms duration and no
        // preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> DURATIONS.getOrDefault(source, new ShadowMediaPlayer.MediaInfo(1000, 0)));
        // With permissions already granted, the screens go straight to recording or saving without
        // a request dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void recordThenCompleteOpensTheChangeScreenWithTheFile() throws IOException {
        RecordAudioActivity record = Robolectric.buildActivity(RecordAudioActivity.class).setup().get();
        // The first click starts recording; the wait lets the on-screen timer reach 00:02, and the
        // second click stops it.
        record.findViewById(R.id.iv_record_status).performClick();
        TextView time = record.findViewById(R.id.tv_record_time);
        waitUntil(() -> "00:02".equals(time.getText().toString()));
        record.findViewById(R.id.iv_record_status).performClick();
        // MediaRecorder writes no sound here: the recording is a 2.5 s tone put at the recorder's path.
        writeTone(new File(record.audioPath), 440, 2.5);

        // Completing hands the recorder's file path to the change screen through the "path" extra.
        record.findViewById(R.id.tv_btn_complate).performClick();
        Intent intent = shadowOf(record).getNextStartedActivity();
        assertEquals(AudioWhineActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(record.audioPath, intent.getStringExtra("path"));
        AudioWhineActivity whine = Robolectric.buildActivity(AudioWhineActivity.class, intent).setup().get();
        // The 2.5 s tone is registered as 2500 ms and is shown as 00:02, so part seconds are
        // dropped.
        assertEquals("00:02", whine.tv_record_time.getText().toString());
    }

    @Test
    public void aVoiceRaisesThePitchAndKeepsTheLength() throws IOException {
        // A 1 s, 440 Hz tone: 16 000 samples and about 880 zero crossings.
        File wav = writeTone(newRecording(), 440, 1);
        AudioWhineActivity whine = start(wav);
        clickItem(whine.recyclerView_01, 2); // 女声
        String out = waitForPlayback();

        short[] in = readPcm(wav.getPath());
        short[] changed = readPcm(out);
        // The voice may change the length by at most 2 samples out of 16 000.
        assertEquals(in.length, changed.length, 2);
        double ratio = (double) zeroCrossings(changed) / zeroCrossings(in);
        // A ratio of 1.45 means the output crosses zero about 1276 times where the input crosses
        // 880, with a tolerance of ±0.05.
        assertEquals(1.45, ratio, 0.05);
    }

    @Test
    public void noSceneWithAVoiceIsTheVoiceAlone() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        clickItem(start(wav).recyclerView_01, 2); // 女声
        String voiceAlone = waitForPlayback();

        // A fresh screen, so nothing is cached from the first run and the scene path is built from
        // the start.
        AudioWhineActivity whine = start(wav);
        clickItem(whine.recyclerView_02, 1); // 水下
        waitForPlayback();
        clickItem(whine.recyclerView_01, 2); // 女声 in 水下
        waitForPlayback();
        // Going back to no scene while 女声 stays picked must give the same sound as 女声 picked
        // alone.
        clickItem(whine.recyclerView_02, 0); // 无, with 女声 kept
        String noScene = waitForPlayback();
        assertSameSound(readPcm(voiceAlone), readPcm(noScene));
    }

    @Test
    public void saveWithNothingPickedKeepsTheVoiceAndListsItInMyWorks() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        AudioWhineActivity whine = start(wav);
        // Saving with no voice and no scene picked.
        whine.tv_btn_save.performClick();
        Dialog name = dialogWith(R.id.edit_content);
        ((EditText) name.findViewById(R.id.edit_content)).setText("原声作品");
        name.findViewById(R.id.tv_handle_right).performClick();

        // Saving opens My works and finishes the change screen.
        Intent intent = shadowOf(whine).getNextStartedActivity();
        assertEquals(MyWhineListActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(whine.isFinishing());
        MyWhineListActivity works = Robolectric.buildActivity(MyWhineListActivity.class, intent).setup().get();
        // rowOf fails with a message naming the clip if it is not listed.
        VoiceContBean saved = works.adapter.getData().get(rowOf(works, "原声作品"));
        // 原声 with 无: the saved clip is the recording as it was.
        assertSameSound(readPcm(wav.getPath()), readPcm(saved.getPath()));
        // row lays the list out and scrolls to the clip, so that its view holder exists to read
        // from.
        assertEquals("原声作品", ((TextView) row(works, "原声作品").findViewById(R.id.tv_audio_name)).getText().toString());
    }

    @Test
    public void renameInMyWorks() throws IOException {
        // worksWith writes the clip to the database before opening the list.
        MyWhineListActivity works = worksWith("旧名字");
        row(works, "旧名字").findViewById(R.id.iv_menu_edit).performClick();
        Dialog edit = dialogWith(R.id.edit_content);
        ((EditText) edit.findViewById(R.id.edit_content)).setText("新名字");
        edit.findViewById(R.id.tv_handle_right).performClick();

        // The list is awaited because the rename reaches it after the dialog closes; stored then
        // checks that the new name also reached the database.
        waitUntil(() -> indexOf(works, "新名字") >= 0);
        assertEquals(-1, indexOf(works, "旧名字"));
        assertTrue(stored("新名字"));
    }

    @Test
    public void deleteInMyWorks() throws IOException {
        MyWhineListActivity works = worksWith("要删的");
        row(works, "要删的").findViewById(R.id.iv_menu_deleted).performClick();
        // The latest dialog is the delete confirmation; its right-hand button confirms.
        dialogWith(R.id.tv_handle_right).findViewById(R.id.tv_handle_right).performClick();

        assertEquals(-1, indexOf(works, "要删的"));
        assertFalse(stored("要删的"));
    }

    @Test
    public void shareWithADelayStoresTheDelay() throws IOException {
        // Starting at 0 makes the 3000 below a value that the share must have written.
        SharedPrefs.putLong("delayed_time", 0L);
        MyWhineListActivity works = worksWith("分享的");
        row(works, "分享的").findViewById(R.id.iv_menu_share).performClick();
        dialogWith(R.id.tv_share_qq).findViewById(R.id.tv_share_qq).performClick();
        RecyclerView times = dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView);
        // Row 3 of the delay list stores 3000 ms.
        clickItem(times, 3);

        assertEquals(3000L, SharedPrefs.getLong("delayed_time"));
        // The share ends by starting an activity in the QQ_PACKAGE package.
        assertEquals(AppConstants.QQ_PACKAGE, shadowOf(works).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void olderChangeScreenSavesAVoiceIntoMyWorks() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        // This is the older change screen, which shares its simple name with the newer one and so
        // is written out in full.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.ralveza.vcs.app.activity.AudioWhineActivity.class)
                .putExtra("path", wav.getPath());
        com.ralveza.vcs.app.activity.AudioWhineActivity whine =
                Robolectric.buildActivity(com.ralveza.vcs.app.activity.AudioWhineActivity.class, start).setup().get();
        // The older screen titles itself with the recording's file name.
        assertEquals(wav.getName(), ((TextView) whine.findViewById(R.id.titleText)).getText().toString());
        waitUntil(() -> whine.findViewById(R.id.recyclerView_01) != null); // the pager's pages, after a frame
        clickItem(whine.findViewById(R.id.recyclerView_01), 2); // 女声
        waitForPlayback();
        whine.findViewById(R.id.saveButton).performClick();
        Dialog name = dialogWith(R.id.edit_content);
        ((EditText) name.findViewById(R.id.edit_content)).setText("旧页作品");
        name.findViewById(R.id.tv_handle_right).performClick();

        Intent intent = shadowOf(whine).getNextStartedActivity();
        assertEquals(MyWhineListActivity.class.getName(), intent.getComponent().getClassName());
        MyWhineListActivity works = Robolectric.buildActivity(MyWhineListActivity.class, intent).setup().get();
        VoiceContBean saved = works.adapter.getData().get(rowOf(works, "旧页作品"));
        // The saved file carries 女声's pitch, the same 1.45 ratio as on the newer screen.
        double ratio = (double) zeroCrossings(readPcm(saved.getPath())) / zeroCrossings(readPcm(wav.getPath()));
        assertEquals(1.45, ratio, 0.05);
    }

    @Test
    public void theOlderRecordPagesScenesSoundDifferentWithoutAVoice() throws IOException {
        View page = recordedPage().requireView();
        clickItem(page.findViewById(R.id.backdropRecyclerView), 1); // 水下
        // waitForPlaybackToEnd also waits for the play dialog to close, so the next pick starts
        // from a settled page.
        String underwater = waitForPlaybackToEnd(page);
        clickItem(page.findViewById(R.id.backdropRecyclerView), 2); // 广播
        String broadcast = waitForPlaybackToEnd(page);
        // With no voice picked, two different scenes must give different samples.
        assertFalse(Arrays.equals(readPcm(underwater), readPcm(broadcast)));
    }

    @Test
    public void theOlderRecordPageSpeedsUpAVoiceInASceneAfterTheSliderMoves() throws IOException {
        View page = recordedPage().requireView();
        clickItem(page.findViewById(R.id.acousticRecyclerView), 2); // 女声
        waitForPlaybackToEnd(page);
        clickItem(page.findViewById(R.id.backdropRecyclerView), 1); // 水下
        String normal = waitForPlaybackToEnd(page);
        SeekBar speed = page.findViewById(R.id.sb_speed);
        // Five right-key presses move the speed slider until the label reads 1.5x.
        for (int i = 0; i < 5; i++) {
            speed.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        assertEquals("1.5x", ((TextView) page.findViewById(R.id.tv_speed)).getText().toString());
        // The scene is picked again so that it is rebuilt at the new speed.
        clickItem(page.findViewById(R.id.backdropRecyclerView), 1); // 水下 again, at the new speed
        String faster = waitForPlaybackToEnd(page);
        // Integer arithmetic: with 16 000 samples at normal speed, the faster result must have
        // fewer than 12 000.
        assertTrue(readPcm(faster).length < readPcm(normal).length * 3 / 4);
    }

    @Test
    public void leavingTheOlderRecordPageRightAfterStartingStopsTheRecorder() {
        ActivityController<FragmentContainerActivity> host =
                Robolectric.buildActivity(FragmentContainerActivity.class, recordPageIntent()).setup();
        page(host.get(), RecordFragment.class).requireView().findViewById(R.id.tv_handle_record).performClick();
        // Starting makes the shared recorder's status START.
        assertEquals(AudioRecordManager.RecordStatus.START, AudioRecordManager.getInstance().status);
        // Destroying the host right away must stop the recorder.
        host.pause().stop().destroy();
        assertEquals(AudioRecordManager.RecordStatus.STOP, AudioRecordManager.getInstance().status);
    }

    @Test
    public void closingTheRecordScreenWhileRecordingStopsTheRecorder() {
        ActivityController<RecordAudioActivity> screen = Robolectric.buildActivity(RecordAudioActivity.class).setup();
        screen.get().findViewById(R.id.iv_record_status).performClick();
        // Back is pressed while recording, before the screen is taken down.
        screen.get().findViewById(R.id.iv_left_back).performClick();
        screen.pause().stop().destroy();
        assertEquals(AudioRecordManager.RecordStatus.STOP, AudioRecordManager.getInstance().status);
    }

    @Test
    public void aSceneLeftWhileItIsMadeIsNotSavedForTheRecording() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        AudioWhineActivity whine = start(wav);
        // The second click comes before the 水下 chain can finish.
        clickItem(whine.recyclerView_02, 1); // 水下 starts ...
        clickItem(whine.recyclerView_02, 0); // ... and 无 is picked again at once
        waitForPlayback();
        whine.tv_btn_save.performClick();
        dialogWith(R.id.edit_content);
        // Once 无 is picked again, the file the name dialog would save is the untouched recording.
        assertSameSound(readPcm(wav.getPath()), readPcm(savedPath(whine)));
    }

    @Test
    public void aScenePickedAgainWhileItsLastStepRunsGetsThatStepOnly() throws IOException, InterruptedException {
        File wav = writeTone(newRecording(), 440, 1);
        clickItem(start(wav).recyclerView_02, 1); // 水下
        String underwater = waitForPlayback();

        AudioWhineActivity whine = start(wav);
        clickItem(whine.recyclerView_02, 1);
        // the scene is done and kept while its tempo/pitch step runs: 水下 is picked again then
        for (long end = System.currentTimeMillis() + 20_000;
                !whine.mProcessedSourceFiles.containsKey("sound_0_env_1") && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            Thread.sleep(1);
        }
        Thread.sleep(5); // a step's file is named by the millisecond it starts in
        clickItem(whine.recyclerView_02, 1);
        // Picking the scene again mid-chain must still give the same sound as an uninterrupted 水下.
        assertSameSound(readPcm(underwater), readPcm(waitForPlayback()));
    }

    @Test
    public void shareSendsTheSelectedVoice() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        AudioWhineActivity whine = start(wav);
        clickItem(whine.recyclerView_01, 2); // 女声
        String girl = waitForPlayback();
        clickItem(whine.recyclerView_01, 3); // 男声
        waitForPlayback();
        // No waitForPlayback here: a cached result may replay without a new path, and that wait
        // needs a new path to end.
        clickItem(whine.recyclerView_01, 2); // 女声 again, from the cache
        // The file handed to the share must be 女声's first result, not 男声's.
        assertEquals(girl, sharedToQQ(whine.tv_btn_share));
    }

    @Test
    public void olderChangeScreenSharesTheSelectedVoice() throws IOException {
        com.ralveza.vcs.app.activity.AudioWhineActivity whine = startOlder(writeTone(newRecording(), 440, 1));
        RecyclerView voices = whine.findViewById(R.id.recyclerView_01);
        clickItem(voices, 2); // 女声
        String girl = waitForPlayback();
        clickItem(voices, 3); // 男声
        waitForPlayback();
        clickItem(voices, 2); // 女声 again, from the cache
        assertEquals(girl, sharedToQQ(whine.findViewById(R.id.shareButton)));
    }

    @Test
    public void olderChangeScreenKeepsAResultForTheChoiceItWasMadeFor() throws IOException {
        File wav = writeTone(newRecording(), 440, 1);
        com.ralveza.vcs.app.activity.AudioWhineActivity whine = startOlder(wav);
        RecyclerView voices = whine.findViewById(R.id.recyclerView_01);
        RecyclerView scenes = whine.findViewById(R.id.recyclerView_02);
        clickItem(voices, 2); // 女声
        String voiceAlone = waitForPlayback();
        clickItem(scenes, 2); // 女声 in 广播 starts ...
        clickItem(scenes, 0); // ... and 无 is picked again at once
        String broadcast = waitForPlayback();
        clickItem(scenes, 0);
        // The late 广播 result must not replace the current choice: the player ends on the 女声-alone
        // file.
        assertEquals(voiceAlone, AudioPlayerManager.getInstance().currentPath);

        com.ralveza.vcs.app.activity.AudioWhineActivity fresh = startOlder(wav);
        clickItem(fresh.findViewById(R.id.recyclerView_01), 2);
        waitForPlayback();
        clickItem(fresh.findViewById(R.id.recyclerView_02), 2);
        // A fresh screen built to 女声 in 广播 gives the same sound as the late result, so that late
        // result was kept for 广播.
        assertSameSound(readPcm(waitForPlayback()), readPcm(broadcast));
    }

    @Test
    public void aVoiceThatCannotBeMadeTakesDownItsProgressDialog() throws IOException {
        File empty = newRecording();
        // createNewFile returns true only if the file did not exist, so the recording is a new,
        // zero-byte file.
        assertTrue(empty.createNewFile()); // a recording stopped before any sound came in
        AudioWhineActivity whine = start(empty);
        clickItem(whine.recyclerView_01, 2); // 女声
        // The same empty input goes through the newer screen, the older screen and the older
        // record page; none of them may leave its progress dialog up.
        waitForNoProgressDialog(whine);
        com.ralveza.vcs.app.activity.AudioWhineActivity older = startOlder(empty);
        clickItem(older.findViewById(R.id.recyclerView_01), 2);
        waitForNoProgressDialog(older);
        RecordFragment record = recordedPage(false);
        clickItem(record.requireView().findViewById(R.id.acousticRecyclerView), 2);
        // 16 ms of looper time lets the dialog be added first, so the wait below cannot pass
        // before it appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The record page's dialogs live in its child fragment manager, not the activity's.
        waitUntil(() -> record.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialog));
    }

    @Test
    public void theOlderRecordPageSavesARecordingWithNothingPickedAsItIs() throws IOException {
        List<String> before = new ArrayList<>();
        // The paths listed before saving, so the new row can be told apart afterwards.
        FileBeanHelper.getInstance().findFileList(1, 1, 1000).forEach(b -> before.add(b.getPath()));
        recordedPage().requireView().findViewById(R.id.tv_save).performClick();
        waitUntil(() -> FileBeanHelper.getInstance().findFileList(1, 1, 1000).size() > before.size());
        String saved = FileBeanHelper.getInstance().findFileList(1, 1, 1000).stream()
                .map(VoiceContBean::getPath).filter(p -> !before.contains(p)).findFirst().get();
        // A new 440 Hz, 1 s tone has the same samples as the one written at the recorder's path,
        // so it serves as the expected sound.
        assertSameSound(readPcm(writeTone(newRecording(), 440, 1).getPath()), readPcm(saved));
    }

    @Test
    public void theOlderRecordPageKeepsAResultForTheChoiceItWasMadeFor() throws IOException {
        View page = recordedPage().requireView();
        RecyclerView scenes = page.findViewById(R.id.backdropRecyclerView);
        clickItem(page.findViewById(R.id.acousticRecyclerView), 2); // 女声
        String voiceAlone = waitForPlaybackToEnd(page);
        clickItem(scenes, 2); // 女声 in 广播 starts ...
        clickItem(scenes, 0); // ... and 无 is picked again at once: its play dialog is up when 广播's result plays
        String broadcast = waitForPlaybackToEnd(page);
        clickItem(scenes, 0);
        // Picking 无 again ends on the voice-alone file, not on the 广播 result that came back while
        // its play dialog was up.
        assertEquals(voiceAlone, AudioPlayerManager.getInstance().currentPath);

        View fresh = recordedPage().requireView();
        clickItem(fresh.findViewById(R.id.acousticRecyclerView), 2);
        waitForPlaybackToEnd(fresh);
        clickItem(fresh.findViewById(R.id.backdropRecyclerView), 2);
        assertSameSound(readPcm(waitForPlaybackToEnd(fresh)), readPcm(broadcast));
    }

    // ---- the app's screens ----

    private static com.ralveza.vcs.app.activity.AudioWhineActivity startOlder(File wav) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), com.ralveza.vcs.app.activity.AudioWhineActivity.class)
                .putExtra("path", wav.getPath());
        com.ralveza.vcs.app.activity.AudioWhineActivity whine =
                Robolectric.buildActivity(com.ralveza.vcs.app.activity.AudioWhineActivity.class, start).setup().get();
        // The lists live on pager pages that appear a frame after setup; returning earlier would
        // hand callers null views.
        waitUntil(() -> whine.findViewById(R.id.recyclerView_02) != null); // the pager's pages, after a frame
        return whine;
    }

    /** Lets the change screen's progress dialog be added, then waits until it is gone. */
    private static void waitForNoProgressDialog(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        // The progress dialog is looked up under its class name as the tag.
        waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(ProgressDialog.class.getName()) == null);
    }

    /** The path the change screen's name dialog would save. */
    private static String savedPath(AudioWhineActivity whine) {
        // The name dialog is found by its class-name tag; its file bean holds the path that would
        // be saved.
        return ((EditNameDialog) whine.getSupportFragmentManager().findFragmentByTag(EditNameDialog.class.getName()))
                .fileBean.getPath();
    }

    /** Shares to QQ with no delay; returns the file handed to QQ. */
    private static String sharedToQQ(View shareButton) {
        shareButton.performClick();
        // The share dialog's QQ item, then row 0 of the delay list, which shares with no delay.
        dialogWith(R.id.tv_share_qq).findViewById(R.id.tv_share_qq).performClick();
        clickItem(dialogWith(R.id.recyclerView).findViewById(R.id.recyclerView), 0);
        // Reads the path the app recorded for the share.
        return MyApplication.getSharedAudioPath();
    }

    private static AudioWhineActivity start(File wav) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AudioWhineActivity.class).putExtra("path", wav.getPath());
        return Robolectric.buildActivity(AudioWhineActivity.class, intent).setup().get();
    }

    private static Intent recordPageIntent() {
        // FragmentContainerActivity shows the fragment class named in EXTRA_FRAGMENT.
        return new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, RecordFragment.class.getName());
    }

    /** The older record page (fragment/RecordFragment, in the app's fragment host) with a VIP user and a 1 s tone recorded. */
    private static RecordFragment recordedPage() throws IOException {
        return recordedPage(true);
    }

    /** The older record page with a 1 s tone recorded, or with a recording stopped before any sound came in. */
    private static RecordFragment recordedPage(boolean sound) throws IOException {
        // VIP user (fifth argument true), so the page's choices are not locked.
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(), new User(1L, "t", "测试用户", "", true, "", ""));
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class, recordPageIntent()).setup().get();
        RecordFragment record = page(host, RecordFragment.class);
        View button = record.requireView().findViewById(R.id.tv_handle_record);
        button.performClick();
        // The path is read just after recording starts, while the recorder still holds it.
        String path = AudioRecordManager.getInstance().filePath;
        TextView time = record.requireView().findViewById(R.id.tv_record_time);
        // Waits for two seconds on the page's timer before stopping, as on the newer screen.
        waitUntil(() -> "00:02".equals(time.getText().toString()));
        button.performClick();
        if (sound) {
            // The file is replaced after stopping, so the page later reads the tone rather than
            // the recorder's output.
            writeTone(new File(path), 440, 1);
        } else {
            // A zero-byte file stands for a recording stopped before any sound came in.
            new FileOutputStream(path).close();
        }
        return record;
    }

    /** My works holding one saved clip under the given name. */
    private static MyWhineListActivity worksWith(String name) throws IOException {
        VoiceContBean bean = new VoiceContBean();
        bean.setName(name);
        bean.setPath(writeTone(newRecording(), 440, 1).getPath());
        bean.setState(1);
        bean.setTime("2026-01-01 00:00:00");
        // The clip goes into the database first; the list loads it when it is set up.
        FileBeanHelper.getInstance().insertFileBean(bean);
        MyWhineListActivity works = Robolectric.buildActivity(MyWhineListActivity.class).setup().get();
        assertTrue(indexOf(works, name) >= 0);
        return works;
    }

    private static boolean stored(String name) {
        // First match by name among the rows findFileList returns; false if none matches.
        for (VoiceContBean b : FileBeanHelper.getInstance().findFileList(1, 1, 100)) {
            if (name.equals(b.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Index of the first adapter row with this name, or -1 when there is none.
     */
    private static int indexOf(MyWhineListActivity works, String name) {
        for (int i = 0; i < works.adapter.getData().size(); i++) {
            if (name.equals(works.adapter.getData().get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    private static int rowOf(MyWhineListActivity works, String name) {
        int i = indexOf(works, name);
        assertTrue(name + " listed", i >= 0);
        return i;
    }

    private static View row(MyWhineListActivity works, String name) {
        int i = rowOf(works, name);
        // A first layout lets scrollToPosition act; the second layout binds the rows at the new
        // position so the view holder exists.
        layout(works.recyclerView);
        works.recyclerView.scrollToPosition(i);
        layout(works.recyclerView);
        return works.recyclerView.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void clickItem(RecyclerView list, int position) {
        // Without this layout the list has no view holders, and findViewHolderForAdapterPosition
        // returns null.
        layout(list);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(RecyclerView list) {
        // Exact 480×2000 specs give every list a fixed box, tall enough to bind the rows these
        // tests click.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    /** The latest dialog once it shows a view with the given id. */
    private static Dialog dialogWith(int id) {
        // The dialog must be showing and must contain the id, so a leftover dialog or one not yet
        // filled does not match.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The change screen plays each result when its chain ends: waits for a new file to be played. */
    private static String waitForPlayback() {
        // Only a non-null path different from the one current at the call counts as a new result,
        // so a replay of the same file never ends this wait.
        String before = AudioPlayerManager.getInstance().currentPath;
        waitUntil(() -> AudioPlayerManager.getInstance().currentPath != null
                && !AudioPlayerManager.getInstance().currentPath.equals(before));
        return AudioPlayerManager.getInstance().currentPath;
    }

    /** The older record page plays each result with its play dialog up: waits for a new file and for the dialog to close. */
    private static String waitForPlaybackToEnd(View page) {
        String path = waitForPlayback();
        // FragmentManager.findFragment returns the fragment that owns this view, so its child
        // dialogs can be checked.
        RecordFragment record = FragmentManager.findFragment(page);
        waitUntil(() -> record.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PlayRecordDialog));
        return path;
    }

    // ---- sound ----

    private static File newRecording() {
        // nanoTime gives each call a distinct name in the app's record directory.
        return new File(AppConstants.getRecordDirectory(RuntimeEnvironment.getApplication()),
                System.nanoTime() + ".mp3");
    }

    /** A 16-bit mono PCM WAV holding a sine tone. */
    private static File writeTone(File file, double hz, double seconds) throws IOException {
        // The number of samples, truncated: 1 s gives 16 000 and 2.5 s gives 40 000.
        int n = (int) (RATE * seconds);
        // A 44-byte header plus 2 bytes per sample, in the little-endian order that WAV uses.
        ByteBuffer b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the file length minus 8: 36 more header bytes plus the data.
        b.put("RIFF".getBytes("US-ASCII")).putInt(36 + n * 2).put("WAVE".getBytes("US-ASCII"));
        // fmt chunk of 16 bytes: format 1 (PCM), 1 channel, 16 000 Hz, 32 000 bytes per second,
        // 2-byte frames, 16 bits per sample.
        b.put("fmt ".getBytes("US-ASCII")).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes("US-ASCII")).putInt(n * 2);
        for (int i = 0; i < n; i++) {
            // An amplitude of 12 000 stays inside the short range of ±32 767, with room to spare.
            b.putShort((short) (Math.sin(2 * Math.PI * hz * i / RATE) * 12000));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        // The duration is registered under the file's path, for example 2500 ms for 2.5 s, for the
        // MediaPlayer provider to report.
        DURATIONS.put(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo((int) (seconds * 1000), 0));
        return file;
    }

    private static short[] readPcm(String path) throws IOException {
        byte[] all = Files.readAllBytes(new File(path).toPath());
        // Assumes a plain 44-byte header and reads every byte after it as samples.
        ByteBuffer b = ByteBuffer.wrap(all, 44, all.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        // An odd trailing byte is dropped by the integer division.
        short[] pcm = new short[(all.length - 44) / 2];
        for (int i = 0; i < pcm.length; i++) {
            pcm[i] = b.getShort();
        }
        return pcm;
    }

    private static int zeroCrossings(short[] pcm) {
        int n = 0;
        for (int i = 1; i < pcm.length; i++) {
            // Zero counts as non-negative; a sine of f Hz crosses zero about 2f times per second,
            // so 440 Hz over 1 s gives about 880.
            if ((pcm[i - 1] < 0) != (pcm[i] < 0)) {
                n++;
            }
        }
        return n;
    }

    /** Same length and the same samples but for a step of rounding per pass through the engine. */
    private static void assertSameSound(short[] expected, short[] actual) {
        // The lengths must match exactly; only the sample values get a tolerance.
        assertEquals(expected.length, actual.length);
        for (int i = 0; i < expected.length; i++) {
            // Each sample may differ by at most 3 in either direction.
            assertTrue("sample " + i, Math.abs(expected[i] - actual[i]) <= 3);
        }
    }
}
