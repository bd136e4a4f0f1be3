package com.ralveza.vcs.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralveza.vcs.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/**
 * What the app's tests share (each test class extends it): the server replacement the app talks to, paused frames,
 * and waiting for the app's async work.
 */
abstract class AppTestSupport {

    static {
        // Before Robolectric creates MyApplication, which reads vcs.server.
        StubServer.startForApp();
    }

    /**
     * Robolectric runs a @BeforeClass before the first test's Application is created (a static initializer of the
     * test class runs only after that): calling it loads this class, whose initializer starts the server.
     */
    @BeforeClass
    public static void startServer() {
    }

    /**
     * Frames are drawn only as the clock moves on (waitUntil moves it a frame at a time): the app's indeterminate
     * progress bars animate for as long as a load runs, and Robolectric would otherwise draw their frames without end.
     */
    @Before
    public void pauseFrames() {
        // Frames stay paused for every test; only waitUntil's idleFor steps the clock on, one 16
        // ms frame per round.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the main looper until the condition holds (network calls finish on other threads), at most 20 s. */
    static void waitUntil(BooleanSupplier condition) {
        // The deadline is wall-clock time, not the looper's clock. Network calls finish on real
        // threads, and idleFor only moves Robolectric's paused clock.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 20 s");
            }
            // Each round moves the main looper one 16 ms frame, so posted tasks and paused frames
            // come due a frame at a time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                // The real sleep gives worker threads time to post their results back to the main
                // looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Restores the interrupt status before failing, so the runner still sees it.
                Thread.currentThread().interrupt();
                throw new AssertionError(e);
            }
        }
        // One more frame after the condition holds lets tasks posted along with the result run
        // before the caller goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    /** The page of [cls] among the activity's fragments, once its view is made. */
    static <T extends Fragment> T page(FragmentActivity activity, Class<T> cls) {
        // A one-element array, because the lambda cannot assign a local. It keeps the last
        // matching fragment that has a view.
        Object[] found = new Object[1];
        waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (cls.isInstance(f) && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return cls.cast(found[0]);
    }
}
