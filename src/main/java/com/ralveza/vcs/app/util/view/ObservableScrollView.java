/*
 * A NestedScrollView that reports every scroll position change to an optional ScrollViewListener
 * and never scrolls itself to bring a focused or requested child rectangle into view.
 */
package com.ralveza.vcs.app.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewConfiguration;

import androidx.core.widget.NestedScrollView;

import listener.ScrollViewListener;

public class ObservableScrollView extends NestedScrollView {
    public ScrollViewListener scrollListener = null;
    public int scrollState;
    public int scrollDirection;
    public int touchSlop;

    public ObservableScrollView(Context context) {
        super(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

    }
    /**
     * Returning 0 tells NestedScrollView that no scroll is needed, so focus changes and child
     * rectangle requests leave the scroll position where it is.
     */
    @Override
    public int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        return 0;
    }
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The listener is optional; with none set, scroll changes reach only the base class.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public void setScrollViewListener(ScrollViewListener scrollViewListener) {
        scrollListener = scrollViewListener;
    }

}
