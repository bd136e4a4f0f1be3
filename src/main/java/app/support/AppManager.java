/*
 * Keeps a process-wide stack of Activity objects that callers push and remove themselves, and uses
 * it to finish every tracked activity when the app exits or restarts. All state sits in static
 * fields, so the lazily created instance only gives access to the shared methods.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;

import java.util.Stack;

/**
 * 应用程序Activity管理类：用于Activity管理和应用程序退出
 */
public class AppManager {

    /**
     * Shared by every AppManager instance and kept in push order; nothing stops the same activity
     * from being pushed more than once.
     */
    public static Stack<Activity> activityStack = new Stack<>();
    public static AppManager instance;

    public static Stack<Activity> getActivityStack() {
        return activityStack;
    }

    /**
     * 单一实例
     */
    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 退出应用程序 exit
     */
    public void exitApp() {
        // Each activity is popped before finishActivity runs, so that method's remove call finds
        // nothing; the loop ends once the stack is empty.
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            finishActivity(activity);
        }
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity context) {
        // A null activity is ignored. Stack.remove drops only the first matching entry, so an
        // activity pushed twice is still listed once afterwards.
        if (context != null) {
            context.finish();
            activityStack.remove(context);
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            finishActivity(activity);
        }
    }

    /**
     * 添加Activity到堆栈
     */
    public void addActivity(Activity context) {
        activityStack.push(context);
    }

    /**
     * 结束所有activity并启动一个activity
     */
    @SuppressLint("NewApi")
    public void restartApp(Activity context) {
        while (!activityStack.isEmpty()) {
            Activity activity = activityStack.pop();
            finishActivity(activity);
        }
        // Builds the launch intent for this app's own package and starts it from the passed
        // activity, after every tracked activity was finished.
        Intent i = context.getBaseContext().getPackageManager().getLaunchIntentForPackage(context.getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(i);
    }

    public void add(Activity activity) {
        addActivity(activity);
    }

    /**
     * Takes the activity off the stack without finishing it (it is being destroyed already).
     */
    public void remove(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
        }
    }
}
