/*
 * Shows three tabs over a ViewPager of VMenuListFragment, one fragment per title and each given
 * its index. initView takes the starting tab from the "type" extra, and initData builds the pages
 * and jumps to that tab. Tab taps and page swipes both go through selectTab, which stops audio,
 * toggles the tab markers and moves the pager.
 */
package com.ralveza.vcs.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.welsalia.frame.rxbase.utils.RxView;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.util.AudioPlayerManager;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import com.ralveza.vcs.app.data.adapter.MyFragmentPageAdapter;

import com.ralveza.vcs.app.fragment.VMenuListFragment;

import base.BaseActivity;

@ContentView(R.layout.activity_menu_manage)
public class MenuManageActivity extends BaseActivity {

    @ViewInject(R.id.iv_back)
    ImageView ivBack;
    @ViewInject(R.id.ll_tabs)
    LinearLayout llTabs;
    @ViewInject(R.id.rl_tab1)
    RelativeLayout rlTab1;
    @ViewInject(R.id.rl_tab2)
    RelativeLayout rlTab2;
    @ViewInject(R.id.rl_tab3)
    RelativeLayout rlTab3;
    @ViewInject(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Starting tab from the intent (0 to 2), applied to the pager in initData.
     */
    int currentTab=0;
    MyFragmentPageAdapter tabAdapter = null;
    ArrayList<Fragment> fragments = new ArrayList<>();

    String[] titles = new String[]{ "我的收藏", "我的语音","我的文转声"};
    @Override
    protected void initView(Bundle savedInstanceState) {
        currentTab = getIntent().getExtras().getInt("type");
        // If tabAdapter is still null at this point, selectTab only changes the tab highlight and
        // does not move the pager.
        selectTab(currentTab);
    }

    @Override
    protected void initListener() {
        super.initListener();
        RxView.setOnClickListeners(this::onViewClick, ivBack, rlTab1, rlTab2, rlTab3);
    }

    @Override
    protected void initData() {
        for (int i = 0; i < titles.length; i++) {
            // Each fragment receives its title's index, 0 to 2.
            fragments.add(new VMenuListFragment(i));
        }
        if (tabAdapter == null) {
            tabAdapter = new MyFragmentPageAdapter(getSupportFragmentManager(), fragments);
            tabAdapter.setTitles(titles);
            viewPager.setAdapter(tabAdapter);
        }
        if (viewPager != null && tabAdapter != null) {
            viewPager.setCurrentItem(currentTab);
        }

        // Swipes keep the tab highlight in step with the page shown.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void onViewClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.rl_tab1) {
            selectTab(0);
        } else if (viewId == R.id.rl_tab2) {
            selectTab(1);
        } else if (viewId == R.id.rl_tab3) {
            selectTab(2);
        }
    }

    private void selectTab(int position) {
        // Stops the shared player so audio started from one tab's list does not keep playing after
        // switching tabs.
        AudioPlayerManager.getInstance().stop();
        if (llTabs != null && llTabs.getChildCount() > 0) {
            // tab ids are consecutive, starting at rl_tab1
            int resId = R.id.rl_tab1 + position;
            for (int i = 0; i < llTabs.getChildCount(); i++) {
                // Each child of llTabs must be a ViewGroup with at least three children. Children
                // 0 and 2 are the selection markers, shown only on the matching tab.
                ViewGroup viewGroup = (ViewGroup) llTabs.getChildAt(i);
                if (viewGroup.getId() == resId) {
                    viewGroup.getChildAt(0).setVisibility(View.VISIBLE);
                    viewGroup.getChildAt(2).setVisibility(View.VISIBLE);
                } else {
                    viewGroup.getChildAt(0).setVisibility(View.GONE);
                    viewGroup.getChildAt(2).setVisibility(View.GONE);
                }
            }
        }

        if (viewPager != null && tabAdapter != null) {
            viewPager.setCurrentItem(position);
        }
    }
}
