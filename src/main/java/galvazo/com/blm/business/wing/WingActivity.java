/*
 * Base activity whose framework lifecycle callbacks are final, so subclasses extend it through the
 * empty onWing* hooks instead. Each callback calls super, then the matching hook, then passes the
 * event on to the modules held by the ModuleRegistry singleton. Start, restart, resume, pause,
 * stop and destroy reach the modules only when the registry's currentActivity is this instance,
 * while activity results and new intents reach them from any instance. Creation publishes the
 * activity to ContextHolder and attaches it to the registry, and destruction clears
 * currentActivity only if it still points here.
 */
package galvazo.com.blm.business.wing;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v4.app.FragmentActivity;

import com.gaodehuaian.driver.common.R;

import unnamed.ModuleRegistry;
import unnamed.LifecycleModule;
import unnamed.ContextHolder;
import unnamed.TraceLog;

/**
 * @description Activity入口
 */
public class WingActivity extends FragmentActivity {
    public final int appNameResId = R.string.old_app_name;

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The subclass hook sees the result before any module is notified.
        handleActivityResult(requestCode, resultCode, data);
        for (LifecycleModule module : ModuleRegistry.getInstance().modules) {
            module.onActivityResult();
        }
    }

    /**
     * Empty hook for subclasses; onActivityResult is final, so overriding this is the way to
     * handle results in a subclass.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        // The persistable overload publishes and attaches the activity too, but it skips
        // onWingCreate and both trace marks.
        super.onCreate(savedInstanceState, persistentState);
        ContextHolder.getInstance().activity = this;
        ModuleRegistry.getInstance().attach(this);
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TraceLog.mark("WingActivity-onCreate");
        // onWingCreate runs before ContextHolder and the registry are updated, so subclass setup
        // here cannot rely on this activity being attached yet.
        onWingCreate(savedInstanceState);
        ContextHolder.getInstance().activity = this;
        ModuleRegistry.getInstance().attach(this);
        TraceLog.mark("WingActivity-onCreated");
    }

    public void onWingCreate(Bundle savedInstanceState) {

    }

    @Override
    protected final void onStart() {
        super.onStart();
        onWingStart();
        // Only the activity the registry currently tracks passes start on to the modules; any
        // other instance still runs its own onWingStart.
        if (ModuleRegistry.getInstance().currentActivity == this) {
            for (LifecycleModule module : ModuleRegistry.getInstance().modules) {
                module.onStart();
            }
        }
        TraceLog.mark("WingActivity-onStarted");
    }

    public void onWingStart() {

    }

    @Override
    protected final void onRestart() {
        super.onRestart();
        onWingRestart();
        if (ModuleRegistry.getInstance().currentActivity == this) {
            // one static dispatch per registered module
            for (Object ignored : ModuleRegistry.getInstance().modules) {
                LifecycleModule.onRestart();
            }
        }
    }

    public void onWingRestart() {

    }

    @Override
    protected final void onResume() {
        super.onResume();
        onWingResume();
        if (ModuleRegistry.getInstance().currentActivity == this) {
            for (Object ignored : ModuleRegistry.getInstance().modules) {
                LifecycleModule.onResume();
            }
        }
        TraceLog.mark("WingActivity-onResumed");
    }

    public void onWingResume() {

    }

    @Override
    protected final void onPause() {
        super.onPause();
        onWingPause();
        if (ModuleRegistry.getInstance().currentActivity == this) {
            for (Object ignored : ModuleRegistry.getInstance().modules) {
                LifecycleModule.onPause();
            }
        }
    }

    public void onWingPause() {

    }

    @Override
    protected final void onStop() {
        super.onStop();
        onWingStop();
        if (ModuleRegistry.getInstance().currentActivity == this) {
            for (Object ignored : ModuleRegistry.getInstance().modules) {
                LifecycleModule.onStop();
            }
        }
    }

    public void onWingStop() {

    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        onWingDestroy();
        ModuleRegistry moduleRegistry = ModuleRegistry.getInstance();
        if (moduleRegistry.currentActivity == this) {
            for (LifecycleModule module : moduleRegistry.modules) {
                module.onDestroy();
            }
            // Reset only when this instance was current, so destroying an older activity does not
            // detach a newer one that took its place.
            moduleRegistry.currentActivity = null;
        }
    }

    public void onWingDestroy() {

    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onWingNewIntent(intent);
        // No currentActivity check here, so every WingActivity instance passes new intents on to
        // the modules.
        for (LifecycleModule subModule : ModuleRegistry.getInstance().modules) {
            subModule.onNewIntent();
        }
    }

    public void onWingNewIntent(Intent intent) {

    }
}
