package com.ralveza.vcs.app.util;

import android.app.Activity;

import androidx.fragment.app.FragmentManager;

import app.floatmenu.FloatMenuWindow;

/**
 * Holds the one floating window (FloatMenuWindow) that the home tab's switch turns on and off.
 * The window reports through setNormalView whether its view is attached to the window manager,
 * so show and dismiss never add or remove the view twice.
 */
public class FloatingWindowManager {

    /**
     * volatile, together with the double check in getInstance, ensures other threads see the
     * instance only once it is fully built.
     */
    private static volatile FloatingWindowManager instance;

    private FloatMenuWindow floatMenuWindow;
    /** True while the window's view is attached (set by FloatMenuWindow.showWindow/hideWindow). */
    private boolean normalViewShown = false;

    private FloatingWindowManager() {
    }

    public static FloatingWindowManager getInstance() {
        if (instance == null) {
            synchronized (FloatingWindowManager.class) {
                if (instance == null) {
                    instance = new FloatingWindowManager();
                }
            }
        }
        return instance;
    }

    /** Creates the window on first use (or when its page has gone) and shows it if it is not showing. */
    public void showFloatWindow(Activity activity, FragmentManager fragmentManager) {
        if (activity == null) {
            return;
        }
        // A window whose activity is finishing or destroyed is released and rebuilt on the new
        // activity, but only while its view is not attached.
        if (floatMenuWindow != null && !normalViewShown
                && (floatMenuWindow.activity.isFinishing() || floatMenuWindow.activity.isDestroyed())) {
            floatMenuWindow.release();
            floatMenuWindow = null;
        }
        if (floatMenuWindow == null) {
            floatMenuWindow = new FloatMenuWindow(activity, fragmentManager);
        }
        // showWindow runs only when the view is detached, so a repeated show never adds the view
        // twice.
        if (!normalViewShown) {
            floatMenuWindow.showWindow();
        }
    }

    /** Removes the window, stops its recording and playback and drops it. */
    public void dismissFloatWindow() {
        if (floatMenuWindow == null) {
            return;
        }
        // hideWindow runs only while the view is attached; release and the reset run either way.
        if (normalViewShown) {
            floatMenuWindow.hideWindow();
        }
        floatMenuWindow.release();
        floatMenuWindow = null;
    }

    public void setNormalView(boolean shown) {
        normalViewShown = shown;
    }
}
