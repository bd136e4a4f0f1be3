package com.ralveza.vcs.app.module.old;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.welsalia.frame.base.BaseActivity;
import com.ralveza.vcs.app.R;

import org.xutils.view.annotation.ContentView;

/**
 * Hosts a screen that closes together with the other activities of its affinity when the app
 * broadcasts ACTION_CLOSE_TEMPLATE. initData registers the receiver and onDestroy unregisters it.
 */
@ContentView(R.layout.activity_template)
public class TemplateActivity extends BaseActivity {
    @Override
    public void initView() {

    }

    public final static String ACTION_CLOSE_TEMPLATE = "com.ralveza.vcs.app.activity.action_close_template_page";
    public BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_CLOSE_TEMPLATE)) {
                // Finishes this activity and every activity below it in the task that shares its
                // affinity, not just this screen.
                finishAffinity();
            }
        }
    };

    @Override
    public void onDestroy() {
        if (closeReceiver != null) {
            unregisterReceiver(closeReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Lets the layout draw beneath a translucent status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_CLOSE_TEMPLATE);
        // From API 33 a runtime receiver must say whether it is exported, and
        // RECEIVER_NOT_EXPORTED keeps it to broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Below API 33 the app's own signature permission (AndroidManifest.xml) keeps it to the
            // app's own broadcasts.
            registerReceiver(closeReceiver, filter, getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }
}
