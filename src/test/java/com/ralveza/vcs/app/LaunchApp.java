/*
 * Walks the app's start-up screens one activity at a time. The launch intent seeds a queue; each
 * polled intent is built into a running activity, and every intent that activity starts is queued
 * in turn, up to eight screens. On the way it agrees to the consent dialog when one shows, clicks
 * through the guide until it finishes, and lets other screens settle before capturing them. On the
 * main screen it waits for the Home list, switches to Mine and does not queue anything further.
 * The shot field numbers the PNG files so that they sort in the order they were taken.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.module.main.VestMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as a person would on a first start, with the server replacement of stubs/server: the manifest's
 * LAUNCHER activity, the privacy consent (agreed), the guide (stepped through), the main screen with its Home tab
 * filled from the server, then the Mine tab; it saves a PNG of each screen under target/screenshots/.
 * Not a surefire test (no *Test name): run it with {@code mvn -q test-compile exec:exec@run-app}.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp extends AppTestSupport {

    /**
     * Counts screenshots across the whole walk; screenshot pre-increments it, so the first file
     * starts with 1 and no two files in one run share a name.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // FIFO order, so screens are visited in the order they were started.
        java.util.Deque<Intent> intents = new java.util.ArrayDeque<>();
        intents.add(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        // The cap of eight bounds the walk even if screens keep starting one another; otherwise
        // the walk ends once a screen starts nothing new.
        for (int screens = 0; !intents.isEmpty() && screens < 8; screens++) {
            Intent intent = intents.poll();
            // The started component's class is loaded reflectively; asSubclass throws
            // ClassCastException if the class is not an Activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            // 100 ms of main-looper time lets posted work, such as a dialog shown after creation,
            // run before the dialog check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Dialog consent = ShadowDialog.getLatestDialog();
            // getLatestDialog can return a dialog left over from an earlier screen, so the dialog
            // must still be showing and must hold the submit button to count as the consent
            // dialog.
            if (consent != null && consent.isShowing() && consent.findViewById(R.id.btn_submit) != null) {
                screenshot(activity.getWindow().getDecorView(), cls.getSimpleName());
                screenshot(consent.getWindow().getDecorView(), "privacy-consent");
                consent.findViewById(R.id.btn_submit).performClick();
                // Agreeing starts the next screen; the wait makes sure that intent exists before
                // the drain at the end of this pass.
                waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            }
            if (activity instanceof VestMainActivity) {
                showMain((VestMainActivity) activity);
                // Main is the last stop: nothing it starts is queued.
                continue;
            }
            View next = activity.findViewById(R.id.tv_btn_next);
            if (next != null) {
                screenshot(activity.getWindow().getDecorView(), "guide");
                // Each click moves the guide on by one page; the click on the last page finishes
                // it and starts the next screen.
                while (!activity.isFinishing()) {
                    next.performClick();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                }
            } else if (!activity.isFinishing()) {
                settle();
                screenshot(activity.getWindow().getDecorView(), cls.getSimpleName());
            }
            // getNextStartedActivity removes each intent it returns, so this loop queues
            // everything this activity started, in order.
            for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                intents.add(started);
            }
        }
    }

    /** Lets the screen's loads from the server finish (about a second). */
    private static void settle() throws InterruptedException {
        // 20 rounds of 100 ms of looper time and a 30 ms real sleep: the sleeps give background
        // loads time to post their results, and the idles run them on the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(30);
        }
    }

    private void showMain(VestMainActivity main) throws Exception {
        RecyclerView packs = main.findViewById(R.id.recyclerType);
        // Home is captured only once the pack list has at least one item, so the picture shows
        // server data.
        waitUntil(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() > 0);
        screenshot(main.getWindow().getDecorView(), "main-home");
        main.selectMineTab();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        screenshot(main.getWindow().getDecorView(), "main-mine");
    }

    private void screenshot(View v, String name) throws Exception {
        // A view that was never laid out has size 0, and createBitmap rejects a zero width or
        // height; the floor of 1 gives a 1×1 picture instead.
        Bitmap bmp = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bmp));
        File dir = new File("target/screenshots");
        // The directory is relative to the working directory, and the result of mkdirs is not
        // checked; an existing directory is fine.
        dir.mkdirs();
        // For example, the third capture, named guide, becomes "3-guide.png".
        String file = ++shot + "-" + name + ".png";
        try (FileOutputStream out = new FileOutputStream(new File(dir, file))) {
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: target/screenshots/" + file);
    }
}
