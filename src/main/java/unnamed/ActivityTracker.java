/*
 * Keeps the last created or resumed activity and a count of started activities as lifecycle
 * callbacks arrive, and derives AppStatus.isBackground from that count. It must be registered with
 * the Application for these values to change.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks the current activity and whether the app is in the background (no activity started).
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static Activity current;
    /**
     * Rises on each start and falls on each stop; the app counts as background whenever it is zero
     * or below.
     */
    private static int startedCount;

    public static Activity getInstance() {
        return current;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        current = activity;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        AppStatus.isBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Resuming also sets current, so returning to an older activity makes it current again.
        current = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        AppStatus.isBackground = startedCount <= 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears current only when the destroyed activity is still current, so a newer one is not
        // dropped.
        if (current == activity) {
            current = null;
        }
    }
}
