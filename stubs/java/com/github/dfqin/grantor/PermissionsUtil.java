// Stand-in for grantor 2.5 (com.github.dfqin:grantor): its served aar is built on the old support
// library and fails at run time, so this in-tree copy replaces com.github.dfqin.grantor.PermissionsUtil
// (hasPermission, requestPermission, TipInfo). Requests go through PermissionActivity, which asks the
// system and calls the listener back.
package com.github.dfqin.grantor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;

public class PermissionsUtil {

    public static final String TAG = "PermissionGrantor";
    private static final HashMap<String, PermissionListener> listenerMap = new HashMap<>();

    public static boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        if (permissions.length == 0) {
            return false;
        }
        for (String per : permissions) {
            if (ContextCompat.checkSelfPermission(context, per) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Context context, PermissionListener listener, String... permission) {
        requestPermission(context, listener, permission, true, null);
    }

    public static void requestPermission(@NonNull Context context, @NonNull PermissionListener listener,
                                         @NonNull String[] permission, boolean showTip, TipInfo tip) {
        if (hasPermission(context, permission) || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            listener.permissionGranted(permission);
            return;
        }
        String key = String.valueOf(System.nanoTime());
        synchronized (listenerMap) {
            listenerMap.put(key, listener);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra("permission", permission);
        intent.putExtra("key", key);
        intent.putExtra("showTip", showTip);
        intent.putExtra("tip", tip);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    static PermissionListener fetchListener(String key) {
        synchronized (listenerMap) {
            return listenerMap.remove(key);
        }
    }

    /** Texts of the dialog shown after a refusal that leads to the app's settings page. */
    public static class TipInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        String title;
        String content;
        String cancel;
        String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}
