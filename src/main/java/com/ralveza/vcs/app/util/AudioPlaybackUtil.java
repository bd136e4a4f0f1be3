package com.ralveza.vcs.app.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.ralveza.vcs.app.MyApplication;

import app.support.ToastUtils;

/**
 * Sends a clip into a chat app: the clip's path is remembered (MyApplication.setSharedAudioPath), then QQ or WeChat
 * is opened. When the chat app then takes the audio focus for a voice call, AudioFocusHandler plays that clip.
 */
public class AudioPlaybackUtil {

    public static void shareAudioToQQ(Context context, String path) {
        openChatApp(context, path, AppConstants.QQ_PACKAGE, AppConstants.QQ_SPLASH_ACTIVITY, "QQ");
    }

    public static void shareAudioToWeChat(Context context, String path) {
        openChatApp(context, path, AppConstants.WECHAT_PACKAGE, AppConstants.WECHAT_LAUNCHER_ACTIVITY, "微信");
    }

    private static void openChatApp(Context context, String path, String packageName, String activity, String appName) {
        // The path is set before the chat app opens so it is in place when that app takes the
        // audio focus. It stays set even when the app is not installed.
        MyApplication.setSharedAudioPath(path);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, activity));
        // NEW_TASK lets a non-activity context start the chat app, which opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(context, "未安装" + appName);
        }
    }
}
