/*
 * Holds app-wide constants and builds the lists the UI shows: the folders for recordings and
 * extracted clips (created on demand), the login channels, and the voice-effect and
 * background-sound items. getAcousticItems and getBackdropItems pair each entry of a string array
 * with an element of getVoiceTypes or getBackdropTypes by position, so each string array and its
 * type list must stay in step. Every list method returns a new ArrayList on each call.
 */
package com.ralveza.vcs.app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.welsalia.common.data.bean.LoginChannel;
import com.huawei.hms.audioeditor.sdk.ChangeVoiceOption;
import com.ralveza.vcs.app.R;
import com.ralveza.vcs.app.data.bean.SpecialBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AppConstants {
    public static final int TYPE_FIRST = 0;
    /**
     * TYPE_SECOND is derived from TYPE_FIRST, so the two codes stay adjacent: 0 and 1.
     */
    public static final int TYPE_SECOND = TYPE_FIRST + 1;

    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String QQ_SPLASH_ACTIVITY = "com.tencent.mobileqq.activity.SplashActivity";
    public static final String WECHAT_LAUNCHER_ACTIVITY = "com.tencent.mm.ui.LauncherUI";
    public static final String AGREEMENT_URL = "http://docs.example:8080/#/news/members_agreement/oppo/445";

    public static final String encryptedKey = "DAEDAK3hSlDoiaWB4PMK7r4m0gF1/Hne9YFsAaZy7J4xpmD3dwrNfmYAn/kMt/y/mu+WEC2s4khaFNgUeOg+WiXjoLiDu4PtNqOX2A==";
    //外部公有目录
    public static final String externalRecordPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
            + "/shemVcsRecord";

    /**
     * Returns the audio folder with a trailing slash and creates it if absent; the path is
     * returned whether or not mkdirs succeeds.
     */
    public static String getRecordDirectory(Context context){
        String path;
        // Up to API 29 (Q), recordings go under the public DCIM folder. Later versions use the
        // app-specific DCIM folder on the first external volume (index 0).
        if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.Q){
            path = externalRecordPath+"/audio/";
        }else{
            path =  ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DCIM)[0].getAbsolutePath()+ File.separator+"shemVcsRecord/audio/";
        }
        File file = new File(path);
        if(!file.exists()){
            file.mkdirs();
        }
        return path;
    }

    /**
     * Folder (ending with a separator) where clips downloaded for sharing are kept: the app-specific
     * Download folder, or the app's files folder when no external storage is mounted.
     */
    public static String getAudioExtractStorageDirectory(Context context) {
        File base = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        File dir = new File(base != null ? base : context.getFilesDir(), "shemVcsRecord/extract");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }

    /**
     * Each call builds a fresh list in a fixed order, so a caller can change it without affecting
     * anyone else.
     */
    public static List<LoginChannel> getLoginChannels() {
        List<LoginChannel> list = new ArrayList<>();
        list.add(LoginChannel.WECHAT);
        list.add(LoginChannel.QQ);
        return list;
    }

    /**
     * 获取转换类型
     */
    public static List<ChangeVoiceOption.VoiceType> getVoiceTypes() {
        // Order matters: getAcousticItems maps string-array index i (counting from 1) to element
        // i-1 of this list.
        List<ChangeVoiceOption.VoiceType> list = new ArrayList<>();
        list.add(ChangeVoiceOption.VoiceType.SEASONED);
        list.add(ChangeVoiceOption.VoiceType.FEMALE);
        list.add(ChangeVoiceOption.VoiceType.MALE);
        list.add(ChangeVoiceOption.VoiceType.CUTE);
        list.add(ChangeVoiceOption.VoiceType.MONSTER);
        list.add(ChangeVoiceOption.VoiceType.ROBOTS);
        return list;
    }

       /**
     * 获取音效item
     */
    public static List<SpecialBean> getAcousticItems(Context context) {
        List<SpecialBean> list = new ArrayList<>();
        List<ChangeVoiceOption.VoiceType> types = getVoiceTypes();
        String[] items = context.getResources().getStringArray(R.array.acoustic_arrs);
        // Index 0 is the pre-selected default, with no voice type and no VIP flag. Each later
        // index i gets icon suffix i-1 and voice type i-1, so i=3 gives icon_acoustic_2 and MALE.
        // The string array may hold at most seven entries, or types.get throws
        // IndexOutOfBoundsException.
        for (int i = 0; i < items.length; i++) {
            SpecialBean bean = new SpecialBean();
            if (i == 0) {
                bean.setIcon("icon_acoustic_100");
                bean.setSelected(true);
            } else {
                bean.setIcon("icon_acoustic_" + (i - 1));
                bean.setVoiceType(types.get(i - 1));
                bean.setVip(true);
            }
            bean.setName(items[i]);
            list.add(bean);
        }
        return list;
    }

    /**
     * 获取背景音类型
     */
    public static List<Integer> getBackdropTypes() {
        // Plain integer codes 0 to 3, which are stored on each background item through
        // setTypeOfFile.
        List<Integer> list = new ArrayList<>();

        list.add(0);
        list.add(1);
        list.add(2);
        list.add(3);
        return list;
    }

    /**
     * 获取背景音item
     */
    public static List<SpecialBean> getBackdropItems(Context context) {
        List<SpecialBean> list = new ArrayList<>();
        List<Integer> types = getBackdropTypes();
        String[] items = context.getResources().getStringArray(R.array.backdrop_arrs);
        // Same layout as getAcousticItems: index 0 is the pre-selected default, and index i of 1
        // or more takes icon_backdrop_(i-1) and code i-1, so i=1 gives icon_backdrop_0 and code 0.
        // More than five string entries would run past the four codes.
        for (int i = 0; i < items.length; i++) {
            SpecialBean bean = new SpecialBean();
            if (i == 0) {
                bean.setIcon("icon_backdrop_100");
                bean.setSelected(true);
            } else {
                bean.setIcon("icon_backdrop_" + (i - 1));
                bean.setTypeOfFile(types.get(i - 1));
                bean.setVip(true);
            }
            bean.setName(items[i]);
            list.add(bean);
        }
        return list;
    }

}
