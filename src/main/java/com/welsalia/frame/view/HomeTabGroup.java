package com.welsalia.frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Bottom tab bar of the older main page: each child view is one tab, in order. The tabs are switched by
 * {@link FragmentTabAdapter}.
 */
public class HomeTabGroup extends LinearLayout {

    /**
     * Only the code and XML constructors. Tabs are picked by child order, not by id.
     */
    public HomeTabGroup(Context context) {
        super(context);
    }

    public HomeTabGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
