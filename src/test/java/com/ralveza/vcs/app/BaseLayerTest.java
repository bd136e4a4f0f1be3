/*
 * Robolectric tests of the base layer. An OneBtnDialog shown on a bare FragmentActivity must
 * render its title and message and call its handle listener. Vest3MemberFragment.startVipPage must
 * launch FragmentContainerActivity hosting the member fragment with the from-where argument it was
 * given. Both tests start from a plain host activity, trigger the show or start, and inspect the
 * resulting views or intent.
 */
package com.ralveza.vcs.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ralveza.vcs.app.dialog.OneBtnDialog;
import com.ralveza.vcs.app.module.mine.member.Vest3MemberFragment;
import com.welsalia.base.util.FragmentContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The layer the screens stand on: dialogs on BaseDialog, fragment pages in their container. */
@RunWith(RobolectricTestRunner.class)
public class BaseLayerTest extends AppTestSupport {

    @Test
    public void dialogOfTheAppShowsThroughBaseDialog() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OneBtnDialog dialog = OneBtnDialog.newInstanceWithTitleMessage("温馨提示", "内容");
        boolean[] handled = {false};
        // The builder calls run before show; the listener is set after show but before the view
        // exists, and is clicked only once the view is there.
        dialog.setMargin(30).setOutCancel(false).show(host.getSupportFragmentManager());
        dialog.setHandleBtnListener(() -> handled[0] = true);
        // show commits asynchronously, so the looper runs until the dialog's view is made.
        AppTestSupport.waitUntil(() -> dialog.getView() != null);

        assertEquals("温馨提示", ((TextView) dialog.requireView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("内容", ((TextView) dialog.requireView().findViewById(R.id.tv_message)).getText().toString());
        // Clicking tv_handle_left must reach the listener set above.
        dialog.requireView().findViewById(R.id.tv_handle_left).performClick();
        assertTrue(handled[0]);
    }

    @Test
    public void fragmentPageRunsInItsContainerWithItsArguments() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Vest3MemberFragment.Companion.startVipPage(host, Vest3MemberFragment.KEY_FROM_WHERE_FILTER);
        // startVipPage only fires an intent, which Robolectric records instead of starting.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FragmentContainerActivity.class.getName(), intent.getComponent().getClassName());

        FragmentContainerActivity page = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        // The container holds the page as its first fragment.
        Fragment fragment = page.getSupportFragmentManager().getFragments().get(0);
        assertTrue(fragment instanceof Vest3MemberFragment);
        // The value passed to startVipPage must arrive under KEY_VIP_FROM_WHERE in the fragment's
        // arguments.
        assertEquals(Vest3MemberFragment.KEY_FROM_WHERE_FILTER, fragment.requireArguments().getInt(Vest3MemberFragment.KEY_VIP_FROM_WHERE));
    }

}
