package unnamed;

import android.app.Activity;

/**
 * Stand-in for the analytics service: keeps the screen in front, sends nothing.
 */
public class AnalyticsTracker {

    static String resumedScreen;

    public static void onActivityResumed(Activity activity) {
        resumedScreen = activity.getClass().getSimpleName();
    }

    public static void onActivityPaused(Activity activity) {
        resumedScreen = null;
    }
}
