/*
 * During a fling (a non-touch nested scroll), this stops the target view's nested scroll once the
 * app bar can move no further that way; touch scrolling is left alone.
 */
package com.ralveza.vcs.app.util;

import android.view.View;

import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

/**
 * description ： AppBarLayout 已滑到顶部或底部时，停止目标视图的惯性嵌套滑动
 */
public class AppBarScrollHelper {
    public static void stopNestedScrollAtEdge(AppBarLayout.Behavior behavior, int dy, AppBarLayout abl, View mTarget, int type) {
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int currentOffset = behavior.getTopAndBottomOffset();
            // Offset 0 means fully expanded and -totalScrollRange means fully collapsed. With a
            // range of 300, an offset of -300 and dy 12, the fling is stopped.
            if (dy < 0 && currentOffset == 0 || (dy > 0 && currentOffset == -abl.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(mTarget, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }
}
