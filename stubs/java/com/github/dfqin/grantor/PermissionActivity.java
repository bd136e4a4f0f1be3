// Stand-in for grantor 2.5 (com.github.dfqin:grantor): com.github.dfqin.grantor.PermissionActivity, the
// invisible page that asks the system for permissions and reports the answer to the PermissionListener.
package com.github.dfqin.grantor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;

public class PermissionActivity extends Activity {

    private static final int PERMISSION_REQUEST_CODE = 64;
    private String[] permission;
    private String key;
    private boolean showTip;
    private PermissionsUtil.TipInfo tipInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        permission = intent.getStringArrayExtra("permission");
        key = intent.getStringExtra("key");
        showTip = intent.getBooleanExtra("showTip", true);
        Object tip = intent.getSerializableExtra("tip");
        tipInfo = tip instanceof PermissionsUtil.TipInfo ? (PermissionsUtil.TipInfo) tip
                : new PermissionsUtil.TipInfo("Permission needed", "The app needs this permission. Open the settings page to grant it?", "Cancel", "Settings");
        if (permission == null || key == null) {
            finish();
            return;
        }
        requestPermissions(permission, PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode != PERMISSION_REQUEST_CODE) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                all = false;
                break;
            }
        }
        if (all) {
            PermissionListener listener = PermissionsUtil.fetchListener(key);
            if (listener != null) {
                listener.permissionGranted(permission);
            }
            finish();
        } else if (showTip) {
            showMissingPermissionDialog();
        } else {
            permissionsDenied();
        }
    }

    private void showMissingPermissionDialog() {
        new AlertDialog.Builder(this)
                .setTitle(tipInfo.title)
                .setMessage(tipInfo.content)
                .setNegativeButton(tipInfo.cancel, (dialog, which) -> permissionsDenied())
                .setPositiveButton(tipInfo.ensure, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                    permissionsDenied();
                })
                .setCancelable(false)
                .show();
    }

    private void permissionsDenied() {
        PermissionListener listener = PermissionsUtil.fetchListener(key);
        if (listener != null) {
            listener.permissionDenied(permission);
        }
        finish();
    }
}
