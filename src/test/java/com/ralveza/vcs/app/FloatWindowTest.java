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
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.module.home.VestHomeFragment;
import com.ralveza.vcs.app.module.main.VestMainActivity;
import com.ralveza.vcs.app.util.FloatingWindowManager;
import com.ralveza.vcs.app.util.TimeUtils;
import com.ralveza.vcs.app.db.FileBeanHelper;
import com.ralveza.vcs.app.util.view.MyFloatWhineView;
import com.welsalia.frame.bean.VoiceContBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;

import app.support.SharedPrefs;

/** The floating window: the home tab's switch (VestHomeFragment) and the window's panels (app/floatmenu/FloatMenuWindow). */
@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest extends AppTestSupport {

    @After
    public void removeWindow() {
        // The window manager and the app's preferences outlive a test.
        FloatingWindowManager.getInstance().dismissFloatWindow();
        SharedPrefs.put("float_windown_flag", false);
    }

    @Test
    public void switchShowsAndRemovesTheWindowAndIsRemembered() {
        ShadowSettings.setCanDrawOverlays(true);
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment home = page(main, VestHomeFragment.class);
        switchRow(home).performClick();
        assertNotNull(window(main));
        assertTrue(SharedPrefs.getBoolean("float_windown_flag", false));

        VestMainActivity reopened = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment reopenedHome = page(reopened, VestHomeFragment.class);
        assertTrue(((Switch) reopenedHome.requireView().findViewById(R.id.switchBtn)).isChecked());

        switchRow(reopenedHome).performClick();
        assertNull(window(main));
        assertFalse(SharedPrefs.getBoolean("float_windown_flag", true));
    }

    @Test
    public void grantingThePermissionFromTheSwitchShowsTheWindow() {
        ShadowSettings.setCanDrawOverlays(false);
        VestMainActivity main = Robolectric.buildActivity(VestMainActivity.class).setup().get();
        VestHomeFragment home = page(main, VestHomeFragment.class);
        switchRow(home).performClick();
        android.content.Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;

        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        waitUntil(() -> window(main) != null);
        assertTrue(((Switch) home.requireView().findViewById(R.id.switchBtn)).isChecked());
    }

    @Test
    public void aRecordingChangedWithAVoiceAndASpeedDiffersFromTheInput() throws IOException {
        View window = showWindow();
        window.findViewById(R.id.layout_menu).performClick();
        window.findViewById(R.id.tv_right_menu_record).performClick();
        window.findViewById(R.id.tv_right_record_menu_time).performClick();
        MyFloatWhineView whine = window.findViewById(R.id.layout_right_record_whine);
        waitUntil(() -> whine.recordFilePath != null);
        File input = new File(whine.recordFilePath);
        input.getParentFile().mkdirs();
        writeToneWav(input, 16000);

        window.findViewById(R.id.tv_right_record_menu_whine).performClick();
        assertEquals(View.VISIBLE, whine.getVisibility());
        SeekBar speed = whine.findViewById(R.id.sb_speed);
        for (int i = 0; i < 10; i++) {
            speed.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        }
        RecyclerView voices = whine.findViewById(R.id.recyclerView);
        voices.measure(0, 0);
        voices.layout(0, 0, 480, 800);
        voices.findViewHolderForAdapterPosition(1).itemView.performClick();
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
    public void aSavedWorkShowsInTheWorksPanel() {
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
        assertNotNull(window);
        return window;
    }

    private static View switchRow(VestHomeFragment home) {
        return (View) home.requireView().findViewById(R.id.switchBtn).getParent();
    }

    /** The floating window's view among the views added to the window manager, or null. */
    private static View window(Activity activity) {
        ShadowWindowManagerImpl wm = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        for (View v : wm.getViews()) {
            if (v.findViewById(R.id.layout_menu) != null) {
                return v;
            }
        }
        return null;
    }

    /** One second of a 440 Hz tone, 16-bit mono PCM WAV. */
    private static void writeToneWav(File file, int rate) throws IOException {
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes());
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
    }
}
