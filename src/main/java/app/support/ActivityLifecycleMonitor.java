/*
 * Reports when the app as a whole moves between foreground and background by counting started
 * activities in an activity lifecycle callback. register stores the listener and installs the
 * callback on the Application. The counter lives inside the callback object, and the listener
 * hears only when that count crosses between zero and one.
 */
package app.support;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecycleMonitor {

    public interface ForegroundListener {
        public void onForeground();

        public void onBackground();
    }

    public ForegroundListener foregroundListener;

    public Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        // Counts activities currently between onActivityStarted and onActivityStopped. For
        // example, A starts (1), B starts (2), then A stops (1): only the first of these steps
        // notifies the listener.
        public int activityCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // The pre-increment means only the step from 0 to 1 fires onForeground; with a null
            // listener the count still advances.
            if (++activityCount == 1 && foregroundListener != null) {
                foregroundListener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Fires onBackground only when the last started activity stops, that is when the count
            // drops from 1 to 0.
            if (--activityCount == 0 && foregroundListener != null){
                foregroundListener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static ForegroundListener getForegroundListener(ActivityLifecycleMonitor monitor) {
        return monitor.foregroundListener;
    }

    public void register(Application application, ForegroundListener foregroundListener) {
        // The listener is stored before the callback is registered, so the first start event can
        // already reach it.
        this.foregroundListener = foregroundListener;
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    public void unregister(Application application) {
        application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }
}
