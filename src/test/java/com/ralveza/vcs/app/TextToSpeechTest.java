/*
 * Exercises text to speech on TextChangeAudioActivity and on the older TextFragment hosted in
 * FragmentContainerActivity. The helpers build on one another. input sets the text, and
 * clickSpeaker lays out a speaker list and taps an item. preview plays the text and waits for the
 * loading dialog to come and go. generateAndSave then generates the audio, names the work in
 * EditNameDialog and returns the dialog's saved bean. Sound is observed through static
 * ShadowAudioTrack listeners, which are removed in finally blocks. Storage and recording
 * permissions are granted before each test, and the user is logged out after each one.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.activity.TextChangeAudioActivity;
import com.ralveza.vcs.app.data.adapter.MyWhineAudioListAdapter;
import com.ralveza.vcs.app.dialog.EditNameDialog;
import com.ralveza.vcs.app.dialog.PlayRecordDialog;
import com.ralveza.vcs.app.dialog.ProgressDialog;
import com.ralveza.vcs.app.dialog.TwoBtnDialog;
import com.ralveza.vcs.app.fragment.TextFragment;
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment;
import com.ralveza.vcs.app.module.old.MyWhineListActivity;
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
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Text to speech (activity/TextChangeAudioActivity on the dubbing engine stand-in). */
@RunWith(RobolectricTestRunner.class)
public class TextToSpeechTest extends AppTestSupport {

    @Before
    public void grantPermissions() {
        // Granting on the application shadow lets the pages' permission checks pass without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    @After
    public void logOut() {
        // Logging out keeps a user set by one test, as in the VIP case, from carrying into the
        // next.
        AhzySpHelper.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void generatedSpeechIsSavedAsAWavThatGrowsWithTheTextAndIsListedInMyWorks() {
        // The two texts have 2 and 10 characters, so the second work should be clearly longer.
        VoiceContBean shortWork = generateAndSave("你好", "短句");
        VoiceContBean longWork = generateAndSave("你好，欢迎使用变声器", "长句");
        long shortLength = new File(shortWork.getPath()).length();
        long longLength = new File(longWork.getPath()).length();
        // 44 bytes is the size of the standard WAV header, so a larger file holds audio samples
        // and not just the header.
        assertTrue(shortWork.getPath().endsWith(".wav") && shortLength > 44);
        // Five times the characters must give more than four times the size, which leaves room for
        // the fixed header and uneven lengths per character.
        assertTrue(longLength > shortLength * 4);

        // ShadowMediaPlayer only knows data sources registered with addMediaInfo, here with 400 ms
        // and 2000 ms durations and no prepare delay, so the works list can load both files.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(shortWork.getPath()), new ShadowMediaPlayer.MediaInfo(400, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(longWork.getPath()), new ShadowMediaPlayer.MediaInfo(2000, 0));
        MyWhineListActivity works = Robolectric.buildActivity(MyWhineListActivity.class).setup().get();
        MyWhineAudioListAdapter list = (MyWhineAudioListAdapter) works.recyclerView.getAdapter();
        // Matching both name and path ties each list entry to the work saved above.
        assertTrue(list.getData().stream().anyMatch(w -> w.getName().equals("短句") && w.getPath().equals(shortWork.getPath())));
        assertTrue(list.getData().stream().anyMatch(w -> w.getName().equals("长句") && w.getPath().equals(longWork.getPath())));
    }

    @Test
    public void aVipSpeakerIsRefusedToANonVipUser() {
        // A logged-in user built with the flag false, which this test expects to be refused a VIP
        // speaker.
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(), new User(1L, "t", "测试用户", "", false, "", ""));
        TextChangeAudioActivity page = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        input(page).setText("你好");
        // Position 4 is a VIP speaker, while position 0 is the free one used elsewhere.
        clickSpeaker(page, 4);
        assertEquals("请先开通VIP~", ShadowToast.getTextOfLatestToast());
        // The refusal opens the member page inside FragmentContainerActivity.
        Intent vip = shadowOf(page).getNextStartedActivity();
        assertEquals(Vest3MemberFragment.class.getName(), vip.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT));

        // The refused speaker is not kept as the choice, so Play reports that no speaker is
        // chosen.
        page.findViewById(R.id.play_button).performClick();
        assertEquals("请选择配音", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEngineErrorShowsItsCodesMessage() {
        TextChangeAudioActivity page = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        // A successful preview first sets a chosen speaker, so the next generate reaches the
        // engine with only the text wrong.
        preview(page, "你好");
        // Blank text passes the page's own empty check; the engine refuses it with 11306.
        input(page).setText("   ");
        page.findViewById(R.id.generate_button).performClick();
        // The engine answers asynchronously, so the test polls for the empty-text toast.
        waitUntil(() -> "文本不能为空".equals(ShadowToast.getTextOfLatestToast()));

        // fragment/TextFragment's errToast reads codes 11303/11304 by number.
        assertEquals(page.getString(R.string.txt_ai_dubbing_error_request_amount), page.getString(0x7f120294));
        assertEquals(page.getString(R.string.txt_ai_dubbing_error_concurrency), page.getString(0x7f120295));
    }

    @Test
    public void theOlderTextPageStillPlaysAPreviewAfterASave() {
        TextFragment text = textPage();
        View page = text.requireView();
        ((EditText) page.findViewById(R.id.edit_content)).setText("你好");
        // A preview before the save, so the second preview tests playback after saving.
        previewUntilItEnds(text, 0);
        page.findViewById(R.id.tv_save).performClick();
        // The TwoBtnDialog child fragment appears once the save has finished.
        waitUntil(() -> text.getChildFragmentManager().getFragments().stream().anyMatch(f -> f instanceof TwoBtnDialog)); // 保存成功

        List<byte[]> played = new ArrayList<>();
        // Collects every buffer written to any AudioTrack while the listener is registered.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> played.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            previewUntilItEnds(text, 0);
            // A non-empty list shows that the second preview actually wrote audio after the save.
            assertFalse(played.isEmpty());
        } finally {
            // The listener list is static, so leaving the listener registered would collect audio
            // in later tests.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void theTextPagesSlidersShowTheValueTheySet() {
        View page = textPage().requireView();
        // On both pages, volume 90 shows "180" and speed 50 shows "100".
        assertSlid(page.findViewById(R.id.volumeSeek), 90, page.findViewById(R.id.textView_volume), "180");
        assertSlid(page.findViewById(R.id.speedSeek), 50, page.findViewById(R.id.textView_speed), "100");
        // The newer activity has the same sliders under different view ids.
        TextChangeAudioActivity other = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        assertSlid(other.findViewById(R.id.volume_seek), 90, other.findViewById(R.id.volume_value), "180");
        assertSlid(other.findViewById(R.id.speed_seek), 50, other.findViewById(R.id.speed_value), "100");
    }

    /** Slides the bar to progress (from one step below it) and checks it stays there with the label's value (progress plus its offset). */
    private static void assertSlid(SeekBar bar, int progress, TextView label, String shown) {
        // SeekBar does not report a progress equal to the current one, so starting one step below
        // forces a change and a label update even if progress is already the default.
        bar.setProgress(progress - 1);
        bar.setProgress(progress);
        assertEquals(progress, bar.getProgress());
        assertEquals(shown, label.getText().toString());
    }

    @Test
    public void aChosenSpeakerIsEnoughToGenerate() {
        TextChangeAudioActivity page = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        input(page).setText("你好");
        clickSpeaker(page, 0);
        page.findViewById(R.id.generate_button).performClick();
        // Without a preview, a chosen speaker alone must pass the page's speaker check.
        assertNotEquals("请选择变声发音人！~", ShadowToast.getTextOfLatestToast());
        // Reaching the name dialog shows that generation ran.
        waitForFragment(page, EditNameDialog.class.getName());
    }

    @Test
    public void playAfterAGenerateRunIsHeard() {
        TextChangeAudioActivity page = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        preview(page, "你好");
        page.findViewById(R.id.generate_button).performClick();
        ((EditNameDialog) waitForFragment(page, EditNameDialog.class.getName())).leftButton.performClick();
        List<byte[]> heard = new ArrayList<>();
        ShadowAudioTrack.OnAudioDataWrittenListener speaker = (track, audio, format) -> heard.add(audio);
        ShadowAudioTrack.addAudioDataListener(speaker);
        try {
            page.findViewById(R.id.play_button).performClick();
            // Idling the main looper runs the queued playback, so its writes reach the listener
            // before it is removed.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            ShadowAudioTrack.removeAudioDataListener(speaker);
        }
        assertFalse(heard.isEmpty());
    }

    /** Picks the first (free) speaker, previews, generates and names the work; returns the saved work. */
    private VoiceContBean generateAndSave(String text, String name) {
        TextChangeAudioActivity page = Robolectric.buildActivity(TextChangeAudioActivity.class).setup().get();
        preview(page, text);
        page.findViewById(R.id.generate_button).performClick();
        EditNameDialog dialog = (EditNameDialog) waitForFragment(page, EditNameDialog.class.getName());
        // An empty name is refused with a toast and the dialog stays open, so the same dialog then
        // takes the real name.
        dialog.nameEdit.setText("");
        dialog.rightButton.performClick();
        assertEquals("文件名称不能为空~", ShadowToast.getTextOfLatestToast());
        dialog.nameEdit.setText(name);
        dialog.rightButton.performClick();
        // Saving opens the works list and finishes the text page.
        assertEquals(MyWhineListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        return dialog.fileBean;
    }

    private void preview(TextChangeAudioActivity page, String text) {
        input(page).setText(text);
        clickSpeaker(page, 0);
        page.findViewById(R.id.play_button).performClick();
        // Waits for the loading dialog to appear first. Waiting only for its absence could pass
        // before it has even been shown.
        Fragment loading = waitForFragment(page, ProgressDialog.class.getName());
        waitUntil(() -> !loading.isAdded());
    }

    /** fragment/TextFragment as a screen of its own (the app's fragment host). */
    private static TextFragment textPage() {
        // Opens TextFragment the same way the app's fragment host does, with the class name as an
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentContainerActivity.class)
                .putExtra(FragmentContainerActivity.EXTRA_FRAGMENT, TextFragment.class.getName());
        FragmentContainerActivity host = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        return page(host, TextFragment.class);
    }

    /** Taps a speaker on the older text page and, after a frame, waits while its play dialog is up. */
    private static void previewUntilItEnds(TextFragment text, int position) {
        clickSpeaker(text.requireView().findViewById(R.id.recyclerView), position);
        // Idling one 16 ms frame lets the play dialog be added. Otherwise the noneMatch check
        // could pass at once, before playback starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        waitUntil(() -> text.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof PlayRecordDialog));
    }

    private void clickSpeaker(TextChangeAudioActivity page, int position) {
        clickSpeaker(page.findViewById(R.id.speaker_recycler), position);
    }

    private static void clickSpeaker(RecyclerView speakers, int position) {
        // At least five speakers, since tests tap up to position 4.
        assertTrue(speakers.getAdapter().getItemCount() >= 5);
        // Robolectric does not lay out the list by itself, and without views no view holder exists
        // for the position.
        speakers.measure(0, 0);
        speakers.layout(0, 0, 480, 800);
        speakers.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static Fragment waitForFragment(TextChangeAudioActivity page, String tag) {
        // Dialogs are added through fragment transactions, so they are only findable by tag once
        // committed; hence the polling.
        waitUntil(() -> page.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return page.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static EditText input(TextChangeAudioActivity page) {
        return page.findViewById(R.id.input_text);
    }
}
