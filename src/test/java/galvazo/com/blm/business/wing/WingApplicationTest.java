/*
 * Robolectric tests of the application start-up. The runner creates the main WingApplication.
 * startAnother runs a second instance on the same base context, so a test can change settings,
 * processes or files first and then watch a fresh start react. Tests clear the module list and the
 * logs before starting another, because singletons and settings are shared by all instances.
 */
package galvazo.com.blm.business.wing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.leoric.ResidentService;
import com.autonavi.minimap.ajx3.Ajx;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import unnamed.ActivityTracker;
import unnamed.ContextHolder;
import unnamed.ModuleRegistry;
import unnamed.PathManager;

@RunWith(RobolectricTestRunner.class)
public class WingApplicationTest {
    /**
     * Built by Robolectric, and its onCreate has already run before each test.
     */
    private final WingApplication main = (WingApplication) RuntimeEnvironment.getApplication();

    /** A second WingApplication on the running one's base context, started as the host would. */
    private WingApplication startAnother() {
        WingApplication app = new WingApplication();
        // Shares main's base context, so settings files and folders are the same as main's.
        app.attachBaseContext(main.getBaseContext());
        app.onCreate();
        return app;
    }

    private SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE, the mode the code under test uses to open its files.
        return main.getSharedPreferences(name, 0);
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void appStartBringsUpEveryPart() throws Exception {
        assertTrue(WingApplication.hasInitedLibsg);
        assertNotNull(WingApplication.mSGImp);
        assertSame(main, AMapAppGlobal.getApplication());
        // Asking a new page context for "sctx" shows the module was registered during start.
        assertNotNull(Ajx.getInstance().getModule(Ajx.getInstance().createContext(main, "page.js"), "sctx"));
        assertTrue(prefs("save_property_data").contains("oneTime"));
        String inner = main.getFilesDir().getAbsolutePath();
        // With no saved root, the internal files folder becomes the root and is saved under
        // map_base_path_v44.
        assertEquals(inner, PathManager.getInstance().defaultRootPath);
        assertEquals(inner, prefs("base_path").getString("map_base_path_v44", ""));
        assertEquals(2, ModuleRegistry.getInstance().modules.size());
        // Each of the two modules logs init and start.
        assertTrue(logs("LifecycleModule").containsAll(Arrays.asList("sctx init", "ocr init", "sctx start", "ocr start")));
        // Without a package config, start-up starts no service.
        assertEquals(null, shadowOf(main).getNextStartedService());
        Activity activity = Robolectric.buildActivity(WingActivity.class).setup().get();
        assertSame(activity, ActivityTracker.getInstance());
    }

    @Test
    public void threeQuickCrashesSkipModulesUntilRestart() {
        // Records a launch 60 s ago with two crashes counted, and a crash dump 8 s after that
        // launch. This start then counts the third crash and skips module init until restart.
        long launch = System.currentTimeMillis() - 60000;
        prefs("crash_record").edit().putInt("crash_count", 2).putLong("launch_time", launch).commit();
        prefs("dumpcrash_pref").edit().putString("dumpcrash_starttime", String.valueOf(launch + 8000)).commit();
        ModuleRegistry.getInstance().modules.clear();
        ShadowLog.clear();
        WingApplication app = startAnother();
        assertEquals(3, prefs("crash_record").getInt("crash_count", 0));
        assertFalse(logs("LifecycleModule").contains("sctx init"));
        app.restart();
        assertTrue(logs("LifecycleModule").containsAll(Arrays.asList("sctx init", "sctx start", "ocr init", "ocr start")));

        // With the dump time 60 s ahead of now, the next start resets the count to 0.
        prefs("dumpcrash_pref").edit().putString("dumpcrash_starttime", String.valueOf(System.currentTimeMillis() + 60000)).commit();
        startAnother();
        assertEquals(0, prefs("crash_record").getInt("crash_count", -1));
    }

    @Test
    public void residentProcessBringsUpTheDeclaredModules() {
        // Makes this pid appear as "<package>:resident", so isMainProcess is false; the modules
        // are still initialised.
        ActivityManager.RunningAppProcessInfo resident = new ActivityManager.RunningAppProcessInfo(
                main.getPackageName() + ":resident", Process.myPid(), null);
        shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(resident));
        ModuleRegistry.getInstance().modules.clear();
        ShadowLog.clear();
        startAnother();
        assertTrue(logs("LifecycleModule").containsAll(Arrays.asList("sctx init", "ocr init")));
    }

    @Test
    public void rootPathIsSavedPathElseSdcardAndLegacyOfflinePathMoves() throws Exception {
        SharedPreferences basePath = prefs("base_path");
        // A saved root is used as is. The legacy offline_data_storage path is copied under OFFLINE
        // and DRIVE_VOICE, and the legacy key is removed.
        basePath.edit().putString("map_base_path_v44", "/saved/root").putString("offline_data_storage", "/old/offline").commit();
        startAnother();
        assertEquals("/saved/root", PathManager.getInstance().defaultRootPath);
        assertEquals("/old/offline", basePath.getString("OFFLINE", null));
        assertEquals("/old/offline", basePath.getString("DRIVE_VOICE", null));
        assertFalse(basePath.contains("offline_data_storage"));

        basePath.edit().clear().commit();
        File files = main.getFilesDir();
        // The files folder is replaced by a plain file, so checkPathIsCanUse rejects it. The root
        // then falls back to the external files folder, which is not saved.
        assertTrue(files.delete() && files.createNewFile());
        startAnother();
        assertEquals(main.getExternalFilesDir(null).getAbsolutePath(), PathManager.getInstance().defaultRootPath);
        assertFalse(basePath.contains("map_base_path_v44"));
    }

    @Test
    public void packageTypeOneStartsDaemonAndResidentService() {
        // Package type 1 together with the androidNativeLeoricEnabled cloud flag starts
        // ResidentService and logs one DaemonClient line.
        prefs("remote_package_config").edit().putInt("type", 1).commit();
        prefs("APP_Cloud_Config").edit().putBoolean("androidNativeLeoricEnabled", true).commit();
        startAnother();
        assertEquals(ResidentService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
        assertEquals(1, logs("DaemonClient").size());
    }

    @Test
    public void securityFindingsGoToThePages() {
        // An emulator-like fingerprint, the debuggable flag and an installed non-system package
        // each give one finding. The findings are sent to pages in order: simulator, debug, then
        // the Java hook check listing that package. System packages are left out of the list.
        ShadowBuild.setFingerprint("generic/sdk_phone/generic:15/AP/1:userdebug/test-keys");
        main.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        shadowOf(main.getPackageManager()).installPackage(packageInfo("de.robv.android.xposed.installer", 0));
        shadowOf(main.getPackageManager()).installPackage(packageInfo("com.android.phone", ApplicationInfo.FLAG_SYSTEM));
        // Clearing the flag lets initLibsg run its checks again, and the flag is set back
        // afterwards.
        WingApplication.hasInitedLibsg = false;
        ShadowLog.clear();
        main.initLibsg(main);
        List<String> messages = logs("Ajx");
        assertEquals("native.antiDebug {\"type\":\"CHECK_SIMULATOR\"}", messages.get(0));
        assertEquals("native.antiDebug {\"type\":\"CHECK_DEBUG\"}", messages.get(1));
        assertTrue(messages.get(2).startsWith("native.javaHook {\"type\":\"CHECK_JAVAHOOK\""));
        assertTrue(messages.get(2).contains("\"pkg\":\"de.robv.android.xposed.installer\""));
        assertFalse(messages.get(2).contains("com.android.phone"));
        assertTrue(WingApplication.hasInitedLibsg);
    }

    private static PackageInfo packageInfo(String name, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.flags = flags;
        return info;
    }

    @Test
    public void onlyTheCurrentActivityDispatchesLifecycleToModules() {
        ActivityController<WingActivity> first = Robolectric.buildActivity(WingActivity.class).setup();
        ActivityController<WingActivity> second = Robolectric.buildActivity(WingActivity.class).setup();
        // The activity set up last becomes the current one in both ModuleRegistry and
        // ContextHolder.
        assertSame(second.get(), ModuleRegistry.getInstance().currentActivity);
        assertSame(second.get(), ContextHolder.getInstance().activity);
        ShadowLog.clear();
        first.newIntent(new android.content.Intent());
        first.get().onActivityResult(1, Activity.RESULT_OK, null);
        first.pause().stop().destroy();
        // The first activity's new intent and result still reach both modules. Its pause, stop and
        // destroy are not passed on, and the current activity is unchanged.
        assertEquals(Arrays.asList("sctx onNewIntent", "ocr onNewIntent", "sctx onActivityResult", "ocr onActivityResult"), logs("LifecycleModule"));
        assertSame(second.get(), ModuleRegistry.getInstance().currentActivity);

        ShadowLog.clear();
        second.pause().stop().destroy();
        // The current activity's pause and stop are logged once per module without a module name.
        // Its destroy is logged per module, and the current activity then becomes null.
        assertEquals(Arrays.asList("onPause", "onPause", "onStop", "onStop", "sctx onDestroy", "ocr onDestroy"), logs("LifecycleModule"));
        assertEquals(null, ModuleRegistry.getInstance().currentActivity);

        ShadowLog.clear();
        main.onTerminate();
        // Termination reaches both modules.
        assertEquals(Arrays.asList("onTerminate", "onTerminate"), logs("LifecycleModule"));
    }

    @Test
    public void registrationsGoToTheBaseContextsApplication() {
        WingApplication plugin = new WingApplication();
        // This instance never ran onCreate. Its callback registration still lands on main, so
        // main.onLowMemory reaches the callbacks once, and not after unregistering.
        plugin.attachBaseContext(main.getBaseContext());
        final int[] lowMemory = {0};
        ComponentCallbacks callbacks = new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
            }

            @Override
            public void onLowMemory() {
                lowMemory[0]++;
            }
        };
        plugin.registerComponentCallbacks(callbacks);
        main.onLowMemory();
        plugin.unregisterComponentCallbacks(callbacks);
        main.onLowMemory();
        assertEquals(1, lowMemory[0]);
    }
}
