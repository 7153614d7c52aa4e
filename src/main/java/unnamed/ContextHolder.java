/*
 * A process-wide singleton whose application and activity are plain public slots, null until other
 * code assigns them. ModuleRegistry.prepare reads application, so it must be set first.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;

/**
 * The running application, set as soon as its base context is attached, and the latest created
 * base activity.
 */
public final class ContextHolder {
    private static final ContextHolder INSTANCE = new ContextHolder();
    public Application application;
    public Activity activity;

    public static ContextHolder getInstance() {
        return INSTANCE;
    }
}
