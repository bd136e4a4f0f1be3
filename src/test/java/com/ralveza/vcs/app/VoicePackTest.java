/*
 * Drives the pack page the way the app opens it. A bare host activity calls
 * VoiceListFragment.Companion.start. The intent it fires is captured through the Robolectric
 * shadow and used to build the FragmentContainerActivity. Each test then waits until the
 * RecyclerView adapter holds the expected number of clips. The second test pulls further pages
 * through the SmartRefreshLayout, and each loadMore call first lets the main looper idle for a
 * second.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.module.details.VoiceListFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.welsalia.base.util.FragmentContainerActivity;
import com.welsalia.frame.bean.VoiceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** A voice pack's page: its clips come from the server, page by page. */
@RunWith(RobolectricTestRunner.class)
public class VoicePackTest extends AppTestSupport {

    @Test
    public void packPageListsItsClipsFromTheServer() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceBean pack = new VoiceBean();
        pack.setId(101);
        pack.setName("搞笑配音");
        VoiceListFragment.Companion.start(host, pack);
        // start launches an activity rather than attaching a fragment here, so the pack travels to
        // the page in this captured intent.
        Intent intent = shadowOf(host).getNextStartedActivity();

        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        RecyclerView clips = page.findViewById(R.id.recyclerView);
        // The adapter can still be null when the page is first built, so the condition checks for
        // it before reading the count.
        waitUntil(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 4);
        TextView count = page.findViewById(R.id.tv_voice_num);
        // This is the label text expected for the pack's four clips, matching the four rows waited
        // for above.
        assertEquals("4个内容", count.getText().toString());
    }

    @Test
    public void aPackOfThreePagesLoadsItsThird() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        VoiceBean pack = new VoiceBean();
        pack.setId(302);
        VoiceListFragment.Companion.start(host, pack);
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        RecyclerView clips = page.findViewById(R.id.recyclerView);
        // Pages hold 20 clips here. A 45-clip pack then shows 20 after the first page, 40 after
        // the second and 45 after the third.
        waitUntil(() -> clips.getAdapter() != null && clips.getAdapter().getItemCount() == 20);

        SmartRefreshLayout refresh = page.findViewById(R.id.refreshlayout);
        loadMore(refresh);
        waitUntil(() -> clips.getAdapter().getItemCount() == 40);
        loadMore(refresh);
        waitUntil(() -> clips.getAdapter().getItemCount() == 45);
    }

    /** What scrolling to the end does, once the layout has settled after the last page (as a user is slower). */
    private static void loadMore(SmartRefreshLayout refresh) {
        // Idling lets the layout finish the previous load. autoLoadMore returns false when it
        // starts no load, and the assertion then fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(refresh.autoLoadMore());
    }
}
