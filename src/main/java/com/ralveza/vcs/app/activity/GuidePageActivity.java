/*
 * Shows a three-image, full-screen introduction in a ViewPager and then moves the user on to the
 * main screen. initData builds the image views once and hands them to an inner adapter that
 * attaches and detaches those same instances. The skip button advances one page at a time; on the
 * last page it records that the first start is over and opens the main activity, asking it to show
 * the member page.
 */
package com.ralveza.vcs.app.activity;

import app.support.SharedPrefs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralveza.vcs.app.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

import base.BaseActivity;

@ContentView(R.layout.activity_guide_page)
public class GuidePageActivity extends BaseActivity {

    @ViewInject(R.id.view_pager)
    ViewPager pager;

    @ViewInject(R.id.skip_button)
    TextView skipButton;

    /**
     * Holds the page views for the pager's lifetime, so the adapter reuses these instances instead
     * of creating new ones.
     */
    private List<ImageView> pages = new ArrayList<>();

    @Override
    protected void handleIntent(@Nullable Bundle intent) {
    }

    @Override
    protected void initData() {
        for (int i = 0; i < 3; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Relies on the three guide images having consecutive resource ids, so i = 0, 1, 2
            // select the first image and the two ids after it.
            imageView.setImageResource(R.mipmap.bg_guide_page_1 + i);
            pages.add(imageView);
        }
        pager.setAdapter(new ImagePagerAdapter());
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        skipButton.setOnClickListener(this::onNextClick);
    }

    private void onNextClick(View v) {
        int index = pager.getCurrentItem();
        // With three pages the last index is 2: there the flag is saved and MainActivity is opened
        // with is_open_member, which its handleIntent reads; on pages 0 and 1 the pager just moves
        // forward.
        if (index == pages.size() - 1) {
            SharedPrefs.put("first_appsatrt", false);
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra("is_open_member", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            pager.setCurrentItem(index + 1);
        }

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so the no-title and
        // full-screen settings are applied ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so an identity check is enough to
            // match a page to its key.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView view = pages.get(position);
            container.addView(view);
            return view;
        }
    }
}
