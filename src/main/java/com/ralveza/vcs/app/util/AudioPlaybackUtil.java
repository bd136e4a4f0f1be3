package com.ralveza.vcs.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.ralveza.vcs.app.MyApplication;

/**
 * Sends a clip into QQ or WeChat: the clip's path is recorded as the one last shared
 * (MyApplication.setChannelName, read back by AudioFocusHandler), then the chat app is opened.
 * Callers use three name pairs for the same two actions.
 */
public class AudioPlaybackUtil {

    public static void shareToQq(Context context, String path) {
        openChatApp(context, path, AppConstants.QQ_PACKAGE, AppConstants.QQ_SPLASH_ACTIVITY, "QQ");
    }

    public static void shareToWechat(Context context, String path) {
        openChatApp(context, path, AppConstants.WECHAT_PACKAGE, AppConstants.WECHAT_LAUNCHER_ACTIVITY, "微信");
    }

    public static void openWithQq(Context context, String path) {
        shareToQq(context, path);
    }

    public static void openWithWechat(Context context, String path) {
        shareToWechat(context, path);
    }

    public static void shareAudioToQQ(Context context, String path) {
        shareToQq(context, path);
    }

    public static void shareAudioToWeChat(Context context, String path) {
        shareToWechat(context, path);
    }

    private static void openChatApp(Context context, String path, String pkg, String activity, String appName) {
        if (!isInstalled(context, pkg)) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        MyApplication.setChannelName(path);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(pkg, activity));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }

    private static boolean isInstalled(Context context, String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
