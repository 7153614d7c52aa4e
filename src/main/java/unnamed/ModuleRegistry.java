/*
 * Turns the lifecycle_modules string array into LifecycleModule objects and runs init and start
 * over them, rebuilding the list when it is empty. ContextHolder's application must be set before
 * the first prepare, whether it is called directly or lazily.
 */
package unnamed;

import android.app.Activity;

import com.gaodehuaian.driver.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules the app declares (res/values/arrays.xml, lifecycle_modules) and the activity whose
 * lifecycle they follow.
 */
public final class ModuleRegistry {
    private static final ModuleRegistry INSTANCE = new ModuleRegistry();
    public final List<LifecycleModule> modules = new ArrayList<>();
    public Activity currentActivity;

    public static ModuleRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Only records the activity; the modules are not told.
     */
    public void attach(Activity activity) {
        currentActivity = activity;
    }

    public void prepare() {
        // Clearing first keeps a repeat prepare from doubling the list. It also resets every
        // inited and started flag, because fresh objects replace the old ones.
        modules.clear();
        for (String name : ContextHolder.getInstance().application.getResources().getStringArray(R.array.lifecycle_modules)) {
            modules.add(new LifecycleModule(name));
        }
    }

    public void initModules() {
        for (LifecycleModule module : declaredModules()) {
            module.init();
        }
    }

    public void startModules() {
        for (LifecycleModule module : declaredModules()) {
            module.start();
        }
    }

    /**
     * Other processes and a start after the crash guard never ran prepare(), so the declared
     * modules are read here when none are held yet.
     */
    private List<LifecycleModule> declaredModules() {
        // An empty resource array leaves the list empty, so every call reads the resources again.
        if (modules.isEmpty()) {
            prepare();
        }
        return modules;
    }
}
