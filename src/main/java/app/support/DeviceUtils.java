/*
 * Status bar and navigation bar helpers for activities. They detect whether a navigation bar
 * exists, measure system bar heights through framework resources, let content draw behind the
 * status bar, and switch status bar icons between dark and light. setStatusBarDarkMode picks one
 * of three paths: a vendor window-flag field when Build exposes hasSmartBar; vendor extra flags
 * plus platform flags when any of three build.prop keys is present; and platform system UI flags
 * otherwise. The many one-line wrappers near the end all route into setStatusBarStyle or
 * setStatusBarDarkMode.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class DeviceUtils {

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        // Identifier 0 means the framework does not define this bool, and that case counts as no
        // navigation bar.
        int resourceId = res.getIdentifier("config_showNavigationBar", "bool", "android");

        boolean hasNavigationBar;

        if (resourceId > 0) {
            hasNavigationBar = res.getBoolean(resourceId);
        } else {
            hasNavigationBar = false;
        }

        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // Reads the system property through reflection. "1" forces false and "0" forces true,
            // while any other value keeps the resource answer; if the reflective lookup fails, the
            // resource answer is returned.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.getStackTrace();
        }
        return hasNavigationBar;
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        // Returns the framework navigation bar dimension converted to pixels for the current
        // density; it does not check hasNavigationBar first.
        int resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return res.getDimensionPixelSize(resourceId);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        Class<?> sysCls = null;
        try {
            // Reads the framework's internal dimen class by reflection. The static field holds a
            // resource id, which getDimensionPixelSize turns into pixels. Any failure along the
            // way, such as a missing class or field, ends with 0.
            sysCls = Class.forName("com.android.internal.R$dimen");
            Object sysObj = sysCls.newInstance();
            Field field = sysCls.getField("status_bar_height");
            int resId = Integer.parseInt(field.get(sysObj).toString());
            return context.getResources().getDimensionPixelSize(resId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static void fitStatusBarHeight(View statusBarView, Activity activity) {
        // Makes the placeholder view visible and sets its height to the status bar height; a 0
        // from getStatusBarHeight collapses it.
        statusBarView.setVisibility(View.VISIBLE);
        int statusBarHeight = getStatusBarHeight(activity);
        try {
            // The layout params class must match the parent type for the cast. A parent other than
            // these three layouts leaves the height unchanged, and a failed cast lands in the
            // catch, which logs it and shows a long toast.
            if (statusBarView.getParent() instanceof LinearLayout) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) statusBarView.getLayoutParams();
                params.height = statusBarHeight;
                statusBarView.setLayoutParams(params);

            } else if (statusBarView.getParent() instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) statusBarView.getLayoutParams();
                params.height = statusBarHeight;
                statusBarView.setLayoutParams(params);

            } else if (statusBarView.getParent() instanceof FrameLayout) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) statusBarView.getLayoutParams();
                params.height = statusBarHeight;
                statusBarView.setLayoutParams(params);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(activity, "调用initState()时布局类型转换错误", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 魅族SmartBar
     */
    public static boolean hasSmartBar() {
        //noinspection EmptyCatchBlock
        try {
            // getMethod throws when Build has no public hasSmartBar method, so reaching this
            // return already means the method exists.
            Method m = Build.class.getMethod("hasSmartBar");
            return m != null;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isMiui() {
        try {
            // Each call loads build.prop afresh. The result is true when any one of the three keys
            // is present, and false when the file cannot be read.
            final BuildProperties buildProperties = BuildProperties.getInstance();

            return BuildProperties.readProperty(buildProperties, miuiVersionCodeKey, null) != null
                    || BuildProperties.readProperty(buildProperties, miuiVersionNameKey, null) != null
                    || BuildProperties.readProperty(buildProperties, miuiInternalStorageKey, null) != null;
        } catch (final IOException e1) {
            return false;
        }
    }

    public static class BuildProperties {

        /**
         * Filled once in the constructor from build.prop in the system root directory; the methods
         * below only read from it.
         */
        public final Properties properties;

        public BuildProperties() throws IOException {
            properties = new Properties();
            properties.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
        }

        public boolean containsKey(final Object key) {
            return this.properties.containsKey(key);
        }

        public boolean containsValue(final Object value) {
            return this.properties.containsValue(value);
        }

        public Set<Map.Entry<Object, Object>> entrySet() {
            return this.properties.entrySet();
        }

        public String getProperty(final String name) {
            return this.properties.getProperty(name);
        }

        public final String getProperty(final String name, final String defaultValue) {
            return this.properties.getProperty(name, defaultValue);
        }

        public boolean isEmpty() {
            return this.properties.isEmpty();
        }

        public Set<Object> keySet() {
            return this.properties.keySet();
        }

        public Enumeration<Object> keys() {
            return this.properties.keys();
        }

        public int size() {
            return this.properties.size();
        }

        public Collection<Object> values() {
            return this.properties.values();
        }
        /**
         * Despite the name, every call constructs a new instance and rereads the file.
         */
        public static BuildProperties getInstance() throws IOException{
            return newInstance();
        }

        public static BuildProperties newInstance() throws IOException{
            return new BuildProperties();
        }

        /**
         * Returns defaultValue when the key is missing.
         */
        public static String readProperty(BuildProperties buildProperties, String key, String defaultValue) {
            return buildProperties.getProperty(key,defaultValue);
        }
    }

    /**
     * 设置魅族的StatusBar dark
     *
     * @param dark 是否dark
     */
    public static void setMeizuStatusBarDarkIcon(boolean dark, Activity activity) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        try {
            Class<?> instance = Class.forName("android.view.WindowManager$LayoutParams");
            // Both the flag constant and the private flags field are looked up reflectively; where
            // they do not exist, the exception is printed and nothing changes.
            int value = instance.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON").getInt(lp);
            Field field = instance.getDeclaredField("meizuFlags");
            field.setAccessible(true);
            int origin = field.getInt(lp);
            // dark ORs the flag bit in and light masks it out. For example, origin 0b0110 with
            // value 0b0010 stays 0b0110 for dark and becomes 0b0100 for light.
            if (dark) {
                field.set(lp, origin | value);
            } else {
                field.set(lp, (~value) & origin);
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * 状态栏图标和文字颜色设置
     *
     * @param dark
     */
    public static void setMiuiStatusBarDarkMode(boolean dark, Activity activity) {
        Class<? extends Window> clazz = activity.getWindow().getClass();
        try {
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            // The flag is a static constant, so the object passed to getInt is ignored.
            int darkModeFlag = field.getInt(layoutParams);
            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
            // setExtraFlags takes a value and a mask, and with the mask set to the flag only that
            // bit changes. Dark passes (flag, flag) to set it; light passes (0, flag) to clear it.
            setExtraFlags.invoke(activity.getWindow(), dark ? darkModeFlag : 0, darkModeFlag);

            // The platform flags are applied too, but only after the reflective call succeeds; an
            // earlier failure skips them.
            if (dark) {
                setLightStatusBar(activity);
            } else {
                clearLightStatusBar(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setStatusBarStyle(Activity activity, boolean useColor, int colorDrawable) {
        // 判断系统导航栏是否存在，如果存在初始化
        if (hasNavigationBar(activity)) {
            // When a navigation bar exists, the padding of the root content container is reset to
            // zero.
            View content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.setPadding(0, 0, 0, 0);
        }

        // 全透明实现
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // With useColor, the status bar is painted with colorDrawable, passed as an ARGB color.
        // Otherwise the window draws the system bar backgrounds itself, translucency is cleared
        // and the color is set to transparent, so content shows through.
        if (useColor) {
            activity.getWindow().setStatusBarColor(colorDrawable);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

    }

    /**
     * 状态栏图标深色
     */
    public static void setLightStatusBar(Activity activity) {
        // setSystemUiVisibility replaces every flag. This leaves the light status bar and
        // fullscreen layout flags set but drops the LAYOUT_STABLE flag that setStatusBarStyle
        // applied.
        activity.getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 设置状态栏图标和文字颜色深浅
     *
     * @param dark
     */
    public static void setStatusBarDarkMode(boolean dark, Activity activity) {
        // The checks run in this order, so a device exposing hasSmartBar never reaches the
        // build.prop check.
        if (hasSmartBar()) {
            //魅族
            setMeizuStatusBarDarkIcon(dark, activity);
        } else {
            //小米
            if (DeviceUtils.isMiui()) {
                setMiuiStatusBarDarkMode(dark, activity);
            } else {//其它安卓6.0的手机
                if (dark) {
                    setLightStatusBar(activity);
                } else {
                    clearLightStatusBar(activity);
                }
            }
        }
    }

    /**
     * 清除状态栏深色
     */
    public static void clearLightStatusBar(Activity activity) {
        // Restores the same flag pair that setStatusBarStyle applies, which removes the light
        // status bar flag.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    public static void setStatusBarColor(Activity activity, boolean useColor, int colorDrawable) {
        setStatusBarStyle(activity, useColor, colorDrawable);
    }

    /**
     * Unlike setLightStatusBar(Activity), this overload goes through the vendor selection, and it
     * clears dark icons when dark is false.
     */
    public static void setLightStatusBar(boolean dark, Activity activity) {
        setStatusBarDarkMode(dark, activity);
    }

    /**
     * Content drawn behind a transparent status bar.
     */
    public static void transparentStatusBar(Activity activity) {
        // With useColor false the color argument is ignored, so the 0 has no effect;
        // immersiveStatusBar and applyTranslucent below make the same call.
        setStatusBarStyle(activity, false, 0);
    }

    public static void immersiveStatusBar(Activity activity) {
        setStatusBarStyle(activity, false, 0);
    }

    public static void applyTranslucent(Activity activity) {
        setStatusBarStyle(activity, false, 0);
    }

    /**
     * Dark status-bar icons; a null activity (fragment not attached) is skipped.
     */
    public static void lightStatusBar(Activity activity) {
        if (activity != null) {
            setLightStatusBar(activity);
        }
    }

    public static void applyTextColor(Activity activity) {
        setStatusBarDarkMode(true, activity);
    }

    /**
     * Transparent status bar with dark icons.
     */
    public static void apply(Activity activity) {
        // Order matters here: the dark-mode call runs last, and its platform path replaces the
        // visibility flags that transparentStatusBar set.
        transparentStatusBar(activity);
        setStatusBarDarkMode(true, activity);
    }

    public static int statusBarHeight(Context context) {
        return getStatusBarHeight(context);
    }

    /**
     * build.prop keys; isMiui only checks whether each key is present, not what it holds.
     */
    public static final String miuiVersionCodeKey = "ro.miui.ui.version.code";
    public static final String miuiVersionNameKey = "ro.miui.ui.version.name";
    public static final String miuiInternalStorageKey = "ro.miui.internal.storage";
}
