package com.welsalia.frame.rxbase.utils;

import android.view.View;

/**
 * Sets one click action on several views at once.
 */
public class RxView {

    public interface Action1<T> {
        void onClick(T t);
    }

    public static void setOnClickListeners(Action1<View> action, View... views) {
        for (View view : views) {
            if (view != null) {
                // Null views are skipped. The listener passes the clicked view on to action.
                view.setOnClickListener(action::onClick);
            }
        }
    }
}
