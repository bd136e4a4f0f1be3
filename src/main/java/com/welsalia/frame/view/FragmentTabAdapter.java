package com.welsalia.frame.view;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of the fragments in the container view: a click on the tab group's i-th child (or
 * setCurrentTab(i)) shows fragments[i] and hides the others, marks that tab selected and tells the
 * OnTabChangedListener.
 */
public class FragmentTabAdapter {

    private final FragmentActivity activity;
    private final List<Fragment> fragments;
    private final int containerId;
    private final HomeTabGroup tabGroup;
    /**
     * -1 matches no tab until the constructor's showTab sets the first one.
     */
    private int currentTab = -1;
    private OnTabChangedListener onTabChangedListener;

    public FragmentTabAdapter(FragmentActivity activity, List<Fragment> fragments, int containerId, HomeTabGroup tabGroup, int index) {
        this.activity = activity;
        this.fragments = fragments;
        this.containerId = containerId;
        this.tabGroup = tabGroup;
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            final int tab = i;
            // Tab i shows fragments.get(i). Tabs and fragments are paired only by position.
            tabGroup.getChildAt(i).setOnClickListener(v -> setCurrentTab(tab));
        }
        // The first tab is shown without telling the listener, which cannot be set before the
        // constructor returns.
        showTab(index);
    }

    public void setOnTabChangedListener(OnTabChangedListener onTabChangedListener) {
        this.onTabChangedListener = onTabChangedListener;
    }

    /** Switches to tab index; the current tab again changes nothing. */
    public void setCurrentTab(int index) {
        if (index == currentTab) {
            return;
        }
        showTab(index);
        if (onTabChangedListener != null) {
            // Called after the switch, with the tab view's id as checkedId.
            onTabChangedListener.onTabChanged(tabGroup, tabGroup.getChildAt(index).getId(), index);
        }
    }

    private void showTab(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            if (i == index) {
                // Adding a fragment twice throws, so only one not yet added is added. The others
                // are hidden, never removed.
                if (!fragment.isAdded()) {
                    // tagged by its class name ("voiceFragment"), so a recreated page finds it again
                    String name = fragment.getClass().getSimpleName();
                    ft.add(containerId, fragment, Character.toLowerCase(name.charAt(0)) + name.substring(1));
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // commit() applies the change later on the main thread. It throws IllegalStateException
        // once the activity has saved its state.
        ft.commit();
        for (int i = 0; i < tabGroup.getChildCount(); i++) {
            tabGroup.getChildAt(i).setSelected(i == index);
        }
        currentTab = index;
    }

    /**
     * A class with an empty method rather than an interface, so a listener overrides only
     * onTabChanged.
     */
    public static class OnTabChangedListener {
        public void onTabChanged(ViewGroup parent, int checkedId, int currentIndex) {
        }
    }
}
