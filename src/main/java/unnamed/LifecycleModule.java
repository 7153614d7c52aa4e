/*
 * Each instance logs, under its name, only its first init and first start, but every instance
 * lifecycle event. The static events log with no name because they belong to no instance.
 * ModuleRegistry creates these objects from the declared names and drives init and start.
 */
package unnamed;

import com.autonavi.common.utils.Logs;

/**
 * One module that the app declares. It is brought up once and logs the lifecycle events of the app
 * and of the current activity that reach it; the static ones carry no module.
 */
public class LifecycleModule {
    private static final String TAG = "LifecycleModule";
    public final String name;
    /**
     * Guards init, so a repeat call, for example when initModules runs twice, logs nothing.
     */
    private boolean inited;
    private boolean started;

    public LifecycleModule(String name) {
        this.name = name;
    }

    void init() {
        if (!inited) {
            inited = true;
            Logs.d(TAG, name + " init");
        }
    }

    void start() {
        if (!started) {
            started = true;
            Logs.d(TAG, name + " start");
        }
    }

    public void onActivityResult() {
        Logs.d(TAG, name + " onActivityResult");
    }

    public void onStart() {
        Logs.d(TAG, name + " onStart");
    }

    public void onDestroy() {
        Logs.d(TAG, name + " onDestroy");
    }

    public void onNewIntent() {
        Logs.d(TAG, name + " onNewIntent");
    }

    public static void onRestart() {
        Logs.d(TAG, "onRestart");
    }

    public static void onResume() {
        Logs.d(TAG, "onResume");
    }

    public static void onPause() {
        Logs.d(TAG, "onPause");
    }

    public static void onStop() {
        Logs.d(TAG, "onStop");
    }

    public static void onTerminate() {
        Logs.d(TAG, "onTerminate");
    }
}
