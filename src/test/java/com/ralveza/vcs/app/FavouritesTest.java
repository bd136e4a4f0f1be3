/*
 * Runs the favourites screens under Robolectric against the app's API client, with a user signed
 * in before each test and every favourite the tests add removed afterwards. Each test seeds
 * favourites through the API, builds a screen, waits until its list holds the expected rows, then
 * clicks rows and checks the started intent, toast, preference or server state. One helper counts
 * paging requests by routing RxJava's io scheduler to a held TestScheduler. Another walks a clip's
 * share and delay dialogs.
 */
package com.ralveza.vcs.app;

import static com.ralveza.vcs.app.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralveza.vcs.app.activity.MainActivity;
import com.ralveza.vcs.app.activity.MenuManageActivity;
import com.ralveza.vcs.app.activity.MyCollectAudioListActivity;
import com.ralveza.vcs.app.activity.VoiceListActivity;
import com.ralveza.vcs.app.dialog.SetDelayedDialog;
import com.ralveza.vcs.app.dialog.ShareDialog;
import com.ralveza.vcs.app.fragment.SearchFragment;
import com.ralveza.vcs.app.fragment.VMenuListFragment;
import com.ralveza.vcs.app.fragment.VoiceFragment;
import com.ralveza.vcs.app.module.details.VoiceListFragment;
import com.ralveza.vcs.app.module.mine.list.MyCollectListFragment;
import com.welsalia.base.util.FragmentContainerActivity;
import com.welsalia.common.common.AhzySpHelper;
import com.welsalia.common.data.bean.User;
import com.welsalia.common.util.AdOptionUtil;
import com.welsalia.frame.bean.VoiceBean;
import com.welsalia.frame.http.API;
import com.welsalia.frame.http.RetrofitService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.TestScheduler;

import app.support.SharedPrefs;

/**
 * Favourites of a signed-in user: collected packs, collected clips (new and older screens), sharing a clip; the older
 * pack screen and the older Voice tab's paging; the older search page's address from the server's settings.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest extends AppTestSupport {

    /** The signed-in user's id is the deviceNum the favourites are kept under. */
    private static final String USER = "1";

    /**
     * Taken once per test in signIn; tests and teardown use it to seed and remove favourites with
     * blockingFirst, so each call has finished before the next line runs.
     */
    private API api;

    /** Signed in as the login code stores the user (AhzyLib.queryUserInfo: the server's user with its token). */
    @Before
    public void signIn() {
        // Id 1L matches USER. The fifth argument false is overridden with true where a test needs
        // a VIP.
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(),
                new User(1L, "stub-token-1", "测试用户", "", false, "", ""));
        api = RetrofitService.getInstance().getApiServer();
    }

    @After
    public void signOutAndForget() {
        // Removes every pack and clip id that any test here collects, whether or not this test
        // added it, so the next test starts from an empty favourites list.
        api.delCollectVoices(101).blockingFirst();
        for (int clip = 1001; clip <= 1004; clip++) api.cancelAudioCollect(clip, USER).blockingFirst();
        for (int clip = 3101; clip <= 3125; clip++) api.cancelAudioCollect(clip, USER).blockingFirst();
        // Sign-out comes after the cancel calls, so they still run as the signed-in user.
        AhzySpHelper.INSTANCE.logout(RuntimeEnvironment.getApplication());
    }

    @Test
    public void favouritesListCollectedPacksAndOpenThePackAndTheCollectedClips() {
        // One pack and one clip, so the packs list settles at exactly one row.
        api.addCollectVoices(101).blockingFirst();
        api.addAudioCollect(1001, USER).blockingFirst();
        // A bare host only launches the page: start() fires an intent, which is read back with
        // getNextStartedActivity and used to build the container activity.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyCollectListFragment.Companion.start(host);
        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        RecyclerView packs = page.findViewById(R.id.recyclerView);
        // The adapter may still be null before the first load answers, so it is checked before its
        // count.
        waitUntil(() -> packs.getAdapter() != null && packs.getAdapter().getItemCount() == 1);
        // layOut gives the list a size so view holders exist; row 0 is the only pack.
        layOut(packs).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent pack = shadowOf(page).getNextStartedActivity();
        // The pack opens as VoiceListFragment inside the container, with the pack carried under
        // voice_to_details.
        assertEquals(VoiceListFragment.class.getName(), pack.getStringExtra(FragmentContainerActivity.EXTRA_FRAGMENT));
        assertEquals(101, ((VoiceBean) pack.getSerializableExtra("voice_to_details")).getId());

        // This entry opens the module.old collected-clips screen, not the activity-package class
        // imported under the same simple name.
        page.findViewById(R.id.layout_my_collect_audio).performClick();
        assertEquals(com.ralveza.vcs.app.module.old.MyCollectAudioListActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unCollectingAClipRemovesItsRow() {
        api.addAudioCollect(1001, USER).blockingFirst();
        api.addAudioCollect(1002, USER).blockingFirst();
        // Two clips are collected, so removing one leaves a count of 1 that is easy to tell apart.
        com.ralveza.vcs.app.module.old.MyCollectAudioListActivity list = Robolectric.buildActivity(
                com.ralveza.vcs.app.module.old.MyCollectAudioListActivity.class).setup().get();
        RecyclerView clips = list.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 2);

        // Row 0's collect icon toggles the clip off on the server as well as in the list.
        layOut(clips).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu_collect).performClick();
        waitUntil(() -> clips.getAdapter().getItemCount() == 1);
        // Page 1 of 20 on the server now reports one collected clip in total.
        assertEquals(1, api.getCollectList(USER, 1, 20).blockingFirst().getData().getTotalNum());
    }

    @Test
    public void sharingACollectedClipStoresTheChosenDelayAndOpensQQ() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and audio permissions are granted up front, so the share does not stop at a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(app).checkActivities(true); // QQ is not installed: opening it fails as on a phone without it
        api.addAudioCollect(1001, USER).blockingFirst();
        com.ralveza.vcs.app.module.old.MyCollectAudioListActivity list = Robolectric.buildActivity(
                com.ralveza.vcs.app.module.old.MyCollectAudioListActivity.class).setup().get();
        RecyclerView clips = list.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 1);

        // Chooses the 3 s delay; the delay is stored before the download starts, so it can be
        // checked at once.
        shareFirstClipToQQIn3s(list, clips);

        // The fourth delay option is kept in milliseconds: 3 s is stored as 3000.
        assertEquals(3000L, SharedPrefs.getLong("delayed_time"));
        // downloaded on a worker thread, then shared on the main thread (its toast needs a looper)
        waitUntil(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        // The shared file is named after the clip id, so 1001.wav shows the collected clip was the
        // one downloaded.
        assertTrue(MyApplication.getSharedAudioPath().endsWith("1001.wav"));
    }

    @Test
    public void olderCollectedClipsScreenShowsTheServersCollectedClips() {
        api.addAudioCollect(1002, USER).blockingFirst();
        api.addAudioCollect(1003, USER).blockingFirst();
        // The activity-package screen, as imported, with two clips seeded.
        MyCollectAudioListActivity list = Robolectric.buildActivity(MyCollectAudioListActivity.class).setup().get();
        RecyclerView clips = list.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 2);
        TextView first = layOut(clips).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_show_msg);
        // Row 0's message view shows the server's text for the first listed clip.
        assertEquals("你是猴子请来的救兵吗", first.getText().toString());
    }

    @Test
    public void olderPackScreenListsThePacksClipsFromTheServer() {
        VoiceBean pack = new VoiceBean();
        pack.setId(101);
        pack.setName("搞笑配音");
        // The pack travels under the voiceBean extra. Pack 101 has four clips on the server, and
        // the header shows their count and the pack's name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceListActivity.class).putExtra("voiceBean", pack);
        VoiceListActivity page = Robolectric.buildActivity(VoiceListActivity.class, intent).setup().get();
        RecyclerView clips = page.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);
        assertEquals("4个内容", ((TextView) page.findViewById(R.id.tv_voice_num)).getText().toString());
        assertEquals("搞笑配音", ((TextView) page.findViewById(R.id.tv_voice_name)).getText().toString());
    }

    @Test
    public void olderPackScreenSharesAClipToQQOnceDownloaded() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        shadowOf(app).checkActivities(true); // QQ is not installed
        VoiceBean pack = new VoiceBean();
        pack.setId(101);
        // Only the id is set; the share path does not need the pack's name.
        Intent intent = new Intent(app, VoiceListActivity.class).putExtra("voiceBean", pack);
        VoiceListActivity page = Robolectric.buildActivity(VoiceListActivity.class, intent).setup().get();
        RecyclerView clips = page.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);

        shareFirstClipToQQIn3s(page, clips);
        // the download's dialog and the share (its toast needs a looper) run on the main thread
        waitUntil(() -> "未安装QQ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(MyApplication.getSharedAudioPath().endsWith("1001.wav"));
    }

    @Test
    public void bothPackScreensWithoutAPackClose() {
        // No voiceBean extra: the screen shows the data-error toast and finishes during setup. The
        // module.old screen is only checked for finishing.
        VoiceListActivity older = Robolectric.buildActivity(VoiceListActivity.class).setup().get();
        assertEquals("数据错误，请重新尝试", ShadowToast.getTextOfLatestToast());
        assertTrue(older.isFinishing());
        assertTrue(Robolectric.buildActivity(com.ralveza.vcs.app.module.old.VoiceListActivity.class).setup().get()
                .isFinishing());
    }

    @Test
    public void bothCollectedClipsScreensAskForAPageOnceWhileItIsOnItsWay() {
        // 25 clips is more than one page of 20, so each screen has a second page to ask for.
        for (int clip = 3101; clip <= 3125; clip++) api.addAudioCollect(clip, USER).blockingFirst();
        // Each screen is measured by its own helper call, and the io scheduler is restored in
        // between.
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(
                Robolectric.buildActivity(MyCollectAudioListActivity.class).setup().get()));
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(Robolectric.buildActivity(
                com.ralveza.vcs.app.module.old.MyCollectAudioListActivity.class).setup().get()));
    }

    @Test
    public void theOlderFavouriteClipsTabAsksForAPageOnceWhileItIsOnItsWay() {
        // the device's id is the signed-in user's, which the favourites are kept under
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, USER);
        for (int clip = 3101; clip <= 3125; clip++) api.addAudioCollect(clip, USER).blockingFirst();
        // Type 0 selects the favourite-clips tab of the menu screen.
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MenuManageActivity.class).putExtra("type", 0);
        MenuManageActivity screen = Robolectric.buildActivity(MenuManageActivity.class, tab).setup().get();
        page(screen, VMenuListFragment.class); // the pager's pages, after a frame
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(screen));
    }

    @Test
    public void bothPackScreensAskForAPageOnceWhileItIsOnItsWay() {
        VoiceBean pack = new VoiceBean();
        // The helper needs pack 302 to fill a first page of 20 and still have a second page on the
        // server.
        pack.setId(302);
        Intent older = new Intent(RuntimeEnvironment.getApplication(), VoiceListActivity.class).putExtra("voiceBean", pack);
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(
                Robolectric.buildActivity(VoiceListActivity.class, older).setup().get()));
        Intent old = new Intent(RuntimeEnvironment.getApplication(),
                com.ralveza.vcs.app.module.old.VoiceListActivity.class).putExtra("voiceBean", pack);
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(Robolectric.buildActivity(
                com.ralveza.vcs.app.module.old.VoiceListActivity.class, old).setup().get()));
    }

    @Test
    public void theOlderVoiceTabAsksForAPageOnceWhileItIsOnItsWay() {
        AhzySpHelper.INSTANCE.setUser(RuntimeEnvironment.getApplication(),
                new User(1L, "stub-token-1", "测试用户", "", true, "", "")); // a VIP, for the second pack
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View voice = page(main, VoiceFragment.class).requireView();
        RecyclerView clips = voice.findViewById(R.id.recyclerView);
        waitUntil(() -> clips.getAdapter().getItemCount() == 4);
        // Classify row 2 switches category, and the clip list reloads for it.
        layOut(voice.findViewById(R.id.recyclerClassify)).findViewHolderForAdapterPosition(2).itemView.performClick(); // 恋爱
        waitUntil(() -> clips.getAdapter().getItemCount() == 3); // its first pack's one page,
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // which is seen to end
        RecyclerView packs = voice.findViewById(R.id.recyclerType);
        // Scrolls first so that pack row 1 is laid out and has a view holder to click.
        packs.scrollToPosition(1);
        layOut(packs).findViewHolderForAdapterPosition(1).itemView.performClick(); // 情话大全
        assertEquals(1, requestsWhenTheEndIsReachedTwiceOnASlowNetwork(main));
    }

    @Test
    public void searchOpensTheServersSearchPageWithTheText() {
        // Loads the server's settings and waits for them, because the search page builds its
        // address from them.
        AdOptionUtil.load(RuntimeEnvironment.getApplication());
        waitUntil(() -> AdOptionUtil.getMAdOptionInfo() != null);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment's views before the lookups below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SearchFragment()).commitNow();
        ((EditText) host.findViewById(R.id.edit_search_text)).setText("变声器");
        host.findViewById(R.id.tv_search).performClick();
        // The typed text follows wd= exactly as entered, with no URL encoding.
        assertEquals("https://www.baidu.com/s?wd=变声器", shadowOf(host).getNextStartedActivity().getStringExtra("link"));
    }

    /**
     * Once the first page of 20 is listed, scrolls the list's end into view twice while the network holds the page
     * asked for (a slow network); returns how many requests were sent meanwhile, then lets them answer.
     */
    private static int requestsWhenTheEndIsReachedTwiceOnASlowNetwork(FragmentActivity screen) {
        // The screen's list must have the id recyclerView.
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // The first page must have arrived before the scheduler is swapped, so the first load is
        // neither counted nor held.
        waitUntil(() -> list.getAdapter().getItemCount() == 20);
        TestScheduler network = new TestScheduler();
        int[] requests = new int[1];
        // Schedulers.io() calls the handler each time a scheduler is asked for, so each call the
        // screen makes counts as one request. Every such request is handed the TestScheduler,
        // whose work waits until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(io -> {
            requests[0]++;
            return network;
        });
        try {
            // 19 reaches the end, 0 and 10 move away from it, and the final 19 reaches it again
            // while the first request is still held.
            for (int position : new int[]{19, 0, 10, 19}) {
                list.scrollToPosition(position);
                // An exact 480×300 size lays out only a few rows, so the last row is drawn only
                // when scrolled to.
                list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 480, 300);
                // Each pass idles four seconds in total, which covers the 1.5 s delay some screens
                // add before sending.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the end is drawn and asks for more,
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // which some screens send 1.5 s later
            }
            // Releases the held requests, so the second page can arrive.
            network.triggerActions();
        } finally {
            // Restores the real io scheduler even if a step above throws, so later code is not
            // left on the held scheduler.
            RxJavaPlugins.setIoSchedulerHandler(null);
        }
        // More than 20 rows shows the held request was answered and appended.
        waitUntil(() -> list.getAdapter().getItemCount() > 20);
        return requests[0];
    }

    /** The first clip's share → QQ → the fourth delay (3 s), through the screen's share and delay dialogs. */
    private static void shareFirstClipToQQIn3s(FragmentActivity screen, RecyclerView clips) {
        // Row 0's share icon opens ShareDialog. Both dialogs are found under their class names as
        // fragment tags.
        layOut(clips).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_menu_share).performClick();
        waitUntil(() -> dialogView(screen, ShareDialog.class) != null);
        dialogView(screen, ShareDialog.class).findViewById(R.id.tv_share_qq).performClick();
        waitUntil(() -> dialogView(screen, SetDelayedDialog.class) != null);
        RecyclerView delays = dialogView(screen, SetDelayedDialog.class).findViewById(R.id.recyclerView);
        // Position 3 is the fourth delay option, 3 s.
        layOut(delays).findViewHolderForAdapterPosition(3).itemView.performClick();
    }

    private static RecyclerView layOut(RecyclerView list) {
        // measure(0, 0) passes UNSPECIFIED for both sides. The tall 1600 px layout then gives the
        // first rows view holders.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        return list;
    }

    private static View dialogView(FragmentActivity activity, Class<? extends DialogFragment> type) {
        // Null until the dialog fragment is added and its dialog is created. Otherwise returns the
        // decor view of the dialog's window.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(type.getName());
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }
}
