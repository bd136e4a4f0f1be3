/*
 * Static wrapper around one private SharedPreferences file that all app code shares through static
 * state. Each getter and setter first checks sPrefs and, if unset, calls init with the application
 * instance and the current fileName. Explicit init is therefore optional. Writes use commit(),
 * which blocks the calling thread until the write is done.
 */
package com.welsalia.frame.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.ralveza.vcs.app.MyApplication;
import org.xutils.x;

/**
 * sharedpreference管理类
 */
public class MySharedPreferencesMgr {

    public static final String TIPS_FLAG = "tips_flag";
    public static final String AGREEMENT_FLAG = "agreement_flag";

    private static SharedPreferences sPrefs;
    private static Context context;
    /**
     * Defaults to the package name through xUtils, and init overwrites it. Reading it during class
     * loading requires x.app() to be available by then.
     */
    public static String fileName = x.app().getPackageName();


    /**
     * Only called for its side effect of filling the static fields; the created instance is
     * discarded.
     */
    private MySharedPreferencesMgr(Context context, String fileName) {
        MySharedPreferencesMgr.context = context;
        sPrefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * Calling init again points every later read and write at the new file; values in the old file
     * stay there.
     */
    public static void init(Context context, String fileName) {
        MySharedPreferencesMgr.fileName = fileName;
        new MySharedPreferencesMgr(context, MySharedPreferencesMgr.fileName);
    }

    public static int getInt(String key, int defaultValue) {
        if (sPrefs == null) {
            // Lazy setup covers callers that never called init.
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getInt(key, defaultValue);
    }

    public static void setInt(String key, int value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        // The commit result is ignored, so a failed write goes unnoticed here.
        sPrefs.edit().putInt(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putBoolean(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        return sPrefs.getString(key, defaultValue);

    }

    public static void setString(String key, String value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putString(key, value).commit();

    }

    public static void setLong(String key, long value) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        sPrefs.edit().putLong(key, value).commit();
    }

    public static long getLong(String key) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        // There is no default parameter, so a missing key reads as 0.
        return sPrefs.getLong(key, 0);
    }

    public static void removeKey(String key) {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }
        SharedPreferences.Editor editor = sPrefs.edit();
        // commit reports whether the change was written, and that result is logged under the "db"
        // tag.
        boolean isRemove = editor.remove(key).commit();
        Log.i("db", "removeKey " + key + " isRemove:" + isRemove);
    }

    //清空sharedPreference
    public static void clearKey() {
        if (sPrefs == null) {
            init(MyApplication.getInstance(), fileName);
        }

        // Removes every key in the current file only; other preference files are untouched.
        sPrefs.edit().clear().commit();
    }
}
