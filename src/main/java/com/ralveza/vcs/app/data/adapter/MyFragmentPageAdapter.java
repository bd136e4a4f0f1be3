/*
 * Serves a fixed list of fragments as ViewPager pages, with titles from a separate array.
 */
package com.ralveza.vcs.app.data.adapter;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPageAdapter extends FragmentPagerAdapter {

    public ArrayList<Fragment> fragments;
    /**
     * Looked up by the same index as fragments, so it must be set through setTitles and hold at
     * least as many entries before titles are requested.
     */
    public String[] titles;

    public void setTitles(String[] strs) {
        titles = strs;
    }

    public MyFragmentPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
        // Commits an empty transaction on the given manager; allowing state loss keeps it from
        // throwing if state was already saved.
        fm.beginTransaction().commitAllowingStateLoss();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Pages are not destroyed when they leave the pager.
    }


    @Override
    public Fragment getItem(int position) {
        // Returns the caller's list entry itself, the same instance each time.
        return fragments.get(position);
    }

    @NonNull
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
