/*
 * Static key-value storage over one SharedPreferences file named after a package name, kept in
 * static fields shared by every caller. Each accessor first checks the static preferences and,
 * when they are unset, initializes them from the application instance and the current packageName,
 * so callers need not call init first. Writes use commit, which saves synchronously on the calling
 * thread, and the boolean it returns is discarded.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralveza.vcs.app.MyApplication;


/**
 * SharedPreferences 的封装
 */
public class SharedPrefs {

    public static SharedPreferences preferences;
    /**
     * Read when the class loads, so MyApplication.getInstance() must already be available by then.
     */
    public static String packageName = MyApplication.getInstance().getPackageName();
    public static Context appContext;

    /**
     * The constructed object holds nothing; its only effect is to replace the static context and
     * preferences. A later init or constructor call with another name therefore switches every
     * accessor to that file.
     */
    public SharedPrefs(Context context, String packageName) {
        appContext = context;
        preferences = context.getSharedPreferences(packageName, Context.MODE_PRIVATE);
    }

    public static void init(Context context, String packageName) {
        // packageName is updated first so that later lazy initialization uses the same file name.
        SharedPrefs.packageName = packageName;
        new SharedPrefs(context, packageName);
    }

    /**
     * These strings are the key names stored on disk; changing one leaves data already saved under
     * the old name unread.
     */
    public static final String agreementFlag = "agreement_flag";
    public static final String firstStartKey = "first_appsatrt";//是否第一次使用
    public static final String delayedTimeKey = "delayed_time";//自启动延时时间
    public static final String floatWindowFlag = "float_windown_flag";//是否注册过悬浮窗
    public static final String floatWindowOpenFlag = "float_windown_open_flag";
    public static final String tipsFlag = "tips_flag";//悬浮窗提示

    /**
     * putBoolean
     */
    public static void putBoolean(String key, boolean value) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * putInt
     */
    public static void putInt(String key, int value) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().putInt(key, value).commit();
    }

    /**
     * putLong
     */
    public static void putLong(String key, long value) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().putLong(key, value).commit();
    }

    /**
     * putString
     */
    public static void putString(String key, String value) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().putString(key, value).commit();
    }

    /**
     * getBoolean
     */
    public static boolean getBoolean(String key, boolean defValue) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        return preferences.getBoolean(key, defValue);
    }

    /**
     * getInt
     */
    public static int getInt(String key, int defValue) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        return preferences.getInt(key, defValue);
    }

    /**
     * getLong
     */
    public static long getLong(String key) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        // A missing key reads as 0; this getter takes no caller-supplied default.
        return preferences.getLong(key, 0);
    }

    /**
     * getString
     */
    public static String getString(String key, String defValue) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        return preferences.getString(key, defValue);
    }

    /**
     * The put and get overloads are chosen by the static argument type: put(key, 5) stores an int
     * while put(key, 5L) stores a long. SharedPreferences throws ClassCastException when a key is
     * read back as a different type.
     */
    public static void put(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    /**
     * "delayed_time" (milliseconds) is always written and read as a long.
     */
    public static void put(String key, long value) {
        putLong(key, value);
    }

    public static void put(String key, String value) {
        putString(key, value);
    }

    /**
     * Only boolean and String reads have get shorthands; int and long values need getInt and
     * getLong.
     */
    public static boolean get(String key, boolean defValue) {
        return getBoolean(key, defValue);
    }

    public static String get(String key, String defValue) {
        return getString(key, defValue);
    }

    public static void clear() {
        // Removes every key in this preferences file, not only the keys declared above.
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().clear().commit();
    }

    public static void removeKey(String key) {
        if (preferences == null) {
            init(MyApplication.getInstance(), packageName);
        }
        preferences.edit().remove(key).commit();
    }
}
