/*
 * Finds the running process whose pid is this one and compares its name with the package name. Any
 * process named otherwise gives false.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

/**
 * Tells the app's main process, named after the package, from its other processes.
 */
public final class ProcessUtil {
    public static boolean isMainProcess() {
        Application app = ContextHolder.getInstance().application;
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                return app.getPackageName().equals(info.processName);
            }
        }
        // Also false when this pid is not in the running list.
        return false;
    }
}
