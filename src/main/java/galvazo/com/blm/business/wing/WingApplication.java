/*
 * Application base class that runs one-time startup work in the main process and then drives the
 * module lifecycle held by ModuleRegistry. Main-process startup first counts crashes that follow a
 * launch closely and returns early on the third in a row. Otherwise it runs the startup task, then
 * sets up the Ajx engine, the map data stores, the storage root path, activity tracking, tracing
 * and module preparation. After that, any process may start the Leoric resident service and then
 * initializes and starts the modules before the onApplicationCreate hook. The register/unregister
 * overrides route callbacks to the base context's application whenever it is a different object.
 */
package galvazo.com.blm.business.wing;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.leoric.Leoric;
import com.autonavi.leoric.LeoricConfigs;
import com.autonavi.leoric.ResidentService;
import com.gaodehuaian.driver.common.R;
import com.marswin89.marsdaemon.DaemonClient;
import com.sg.SGCheckListener;
import com.sg.SGImp;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AjxInitializer;
import unnamed.ActivityTracker;
import unnamed.ProcessUtil;
import unnamed.ModuleRegistry;
import unnamed.LifecycleModule;
import unnamed.ContextHolder;
import unnamed.PathManager;
import unnamed.TraceLog;
import unnamed.StartupTask;
import unnamed.NativeBridge;
import unnamed.StoragePathFinder;
import unnamed.PerfLogger;
import unnamed.PrefStore;
import unnamed.MapDataManager;
import unnamed.SecurityHolder;

/**
 * @description 应用入口
 */
public class WingApplication extends Application {
    /**
     * Holds the instance returned by SGImp.getInstance once initLibsg has been called; it stays
     * null until then.
     */
    public static SGImp mSGImp = null;
    public static boolean startAPP = false;
    public static int encryptType = 0;
    /**
     * Set only in the main process, and only after the crash guard lets startup continue.
     */
    public static boolean isColdStartApp = false;
    public static boolean isInColdAutoPageScreen = false;
    /**
     * Set by the SG check callback after any result, whether or not one of its branches handled
     * it.
     */
    public static boolean hasInitedLibsg = false;
    public final int appNameResId = R.string.old_app_name;
    /**
     * Guards restart(); it becomes true once the modules have been initialized and started, by
     * onCreate or by restart.
     */
    private boolean isAppLaunched = false;
    /**
     * Defaults to true and is overwritten from cloud config only in the main process, so other
     * processes start Leoric whenever the remote package type is 1.
     */
    private boolean isStartLeoric = true;

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed before the subclass hook, so code run by the hook can load classes
        // from secondary dex files.
        MultiDex.install(this);
        onAttachBaseContext(this);
        // ContextHolder gets the application only after onAttachBaseContext returns.
        ContextHolder.getInstance().application = this;
    }

    public void onAttachBaseContext(Context context) {

    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (isMainProcess()) {
            boolean crashed = false;

            // Crash guard: crash_record keeps the number of consecutive quick crashes and the time
            // of the last launch.
            SharedPreferences crashPrefs = getSharedPreferences("crash_record", MODE_PRIVATE);
            int crashCount = crashPrefs.getInt("crash_count", 0);
            long launchTime = crashPrefs.getLong("launch_time", 0);
            PrefStore p = new PrefStore("dumpcrash_pref");
            long dumpTime = Long.parseLong(p.getString("dumpcrash_starttime", "0"));
            // A dump start time from 0 to 15000 ms after the recorded launch counts as a crash of
            // that launch. For example, launch_time 100000 and dumpcrash_starttime 108000 give
            // 8000, so the count rises. A zero dump time, a dump before the launch, or one 20000
            // ms later resets the count to 0.
            if (dumpTime != 0 && dumpTime - launchTime >= 0 && dumpTime - launchTime <= 15 * 1000) {
                // Three such launches in a row take the count to 1, 2 and then 3; the third sets
                // crashed, and the new count is still saved.
                if (++crashCount >= 3) {
                    crashed = true;
                }
                // launch_time is refreshed on both branches, so the next launch is compared
                // against this one.
                crashPrefs.edit()
                        .putInt("crash_count", crashCount)
                        .putLong("launch_time", System.currentTimeMillis())
                        .apply();
            } else {
                crashPrefs.edit()
                        .putInt("crash_count", 0)
                        .putLong("launch_time", System.currentTimeMillis())
                        .apply();
            }
            // The early return skips module init, onApplicationCreate and isAppLaunched. restart()
            // can bring the modules up later.
            if (crashed) {
                // Returning here also skips startLeoric, and isColdStartApp stays false.
                return;
            }

            StartupTask startupTask = new StartupTask();
            startupTask.run(this);

            isColdStartApp = true;
            PerfLogger.mark("WingApplication.onCreate");

            SecurityHolder.securityConfig = new SecurityHolder.Config(this);
            // The flag is set after the first initialization, so the Ajx engine is set up at most
            // once per process through this block.
            if (!AjxInitializer.initialized) {
                AjxInitializer.initAuiEngine(this);
                AjxInitializer.initialized = true;
            }
            PerfLogger.mark("WingApplication.onCreate  AjxInit.initAuiEngine");

            MapDataManager mapDataManager = MapDataManager.getInstance();
            mapDataManager.propertyStore = new PrefStore(PrefStore.Keys.save_property_data);
            mapDataManager.mapDataStore = new PrefStore(PrefStore.Keys.save_map_data);
            mapDataManager.routePathStore = new PrefStore(PrefStore.Keys.naviRoutePaths);
            // Stores the current time under oneTime in the property store on each main-process
            // launch that passes the crash guard.
            mapDataManager.propertyStore.putLong("oneTime", System.currentTimeMillis());

            // Remote package type 1 gates both the daemon started here and Leoric below.
            if (RemotePackageConfig.getType(this) == 1) {
                DaemonClient.startDaemon(this);
            }

            // resolve the default root path: saved base path, else inner storage, else sdcard
            PathManager pathManager = PathManager.getInstance();
            pathManager.context = getApplicationContext();
            pathManager.basePathPrefs = pathManager.context.getSharedPreferences("base_path", MODE_PRIVATE);
            Context pathContext = pathManager.context;
            pathManager.defaultRootPath = "";
            // Above API 18 a separate _v44 key is used, so a path saved under the older key is not
            // read on newer releases.
            String basePathKey = Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2 ? "map_base_path_v44" : "map_base_path";
            String mapBasePath = AMapAppGlobal.getApplication().getSharedPreferences("base_path", MODE_PRIVATE)
                    .getString(basePathKey, "");
            Logs.d("PathManager", "initDefaultPath--mapBasePath=" + mapBasePath);
            if (!TextUtils.isEmpty(mapBasePath)) {
                pathManager.defaultRootPath = mapBasePath;
            } else {
                String innerPath = StoragePathFinder.getInnerStoragePath(pathContext);
                Logs.d("PathManager", "initDefaultPath--innerPath=" + innerPath);
                Logs.d("PathManager", "initDefaultPath--checkPathIsCanUse=" + PathManager.checkPathIsCanUse(innerPath));
                // A usable inner path is saved synchronously with commit, so later launches take
                // the saved-path branch. A usable sdcard path below is used but not saved.
                if (PathManager.checkPathIsCanUse(innerPath)) {
                    String innerPathKey = "map_base_path";
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        innerPathKey = "map_base_path_v44";
                    }
                    SharedPreferences basePathPrefs = pathContext.getSharedPreferences("base_path", MODE_PRIVATE);
                    if (basePathPrefs != null) {
                        SharedPreferences.Editor editor = basePathPrefs.edit();
                        if (editor != null) {
                            editor.putString(innerPathKey, innerPath).commit();
                        }
                    }
                    pathManager.defaultRootPath = innerPath;
                } else {
                    String sdcardPath = StoragePathFinder.getSdcardPath(pathContext);
                    Logs.d("PathManager", "initDefaultPath--sdcardPath=" + sdcardPath);
                    Logs.d("PathManager", "initDefaultPath--checkPathIsCanUse=" + PathManager.checkPathIsCanUse(sdcardPath));
                    // If neither candidate is usable, defaultRootPath stays the empty string set
                    // above.
                    if (PathManager.checkPathIsCanUse(sdcardPath)) {
                        pathManager.defaultRootPath = sdcardPath;
                    }
                }
            }
            Logs.d("PathManager", "init--mDefaultRootPath=" + pathManager.defaultRootPath);
            String oldVersionPath = pathManager.basePathPrefs.getString("offline_data_storage", "");
            Logs.d("PathManager", "init--oldVersionPath=" + oldVersionPath);
            // Moves the older offline_data_storage setting into the OFFLINE and DRIVE_VOICE types,
            // then removes the key so this migration runs once.
            if (!TextUtils.isEmpty(oldVersionPath)) {
                pathManager.setTypePath(PathManager.PathType.OFFLINE, oldVersionPath);
                pathManager.setTypePath(PathManager.PathType.DRIVE_VOICE, oldVersionPath);
                SharedPreferences.Editor editor = pathManager.basePathPrefs.edit();
                editor.remove("offline_data_storage");
                editor.apply();
            }

            registerActivityLifecycleCallbacks(new ActivityTracker());
            // This cloud config value, false by default, decides whether the main process starts
            // Leoric.
            isStartLeoric = new PrefStore(PrefStore.Keys.APP_Cloud_Config).getBoolean("androidNativeLeoricEnabled", false);

            TraceLog.initTrace();
            TraceLog.initLogger();
            TraceLog.startTrace();

            // prepare runs only in the main process, while initModules and startModules below run
            // in every process.
            ModuleRegistry.getInstance().prepare();
        }
        // Outside the main process, isStartLeoric keeps its default of true.
        if (isStartLeoric && RemotePackageConfig.getType(this) == 1) {
            startLeoric(this);
        }

        ModuleRegistry.getInstance().initModules();
        ModuleRegistry.getInstance().startModules();
        // The flag is set before the hook runs, so a restart() call made from onApplicationCreate
        // does nothing.
        isAppLaunched = true;
        onApplicationCreate();
    }

    private void startLeoric(Context ctx) {
        // The resident service runs in a separate process named after the package with a :resident
        // suffix.
        LeoricConfigs.Config leoricConfig = new LeoricConfigs.Config(
                ctx.getPackageName() + ":resident",
                ResidentService.class.getCanonicalName()
        );
        LeoricConfigs configs = new LeoricConfigs(leoricConfig);
        // On boot, Leoric calls this listener, which starts ResidentService.
        LeoricConfigs.OnBootReceivedListener listener = new LeoricConfigs.OnBootReceivedListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                context.startService(new Intent(context, ResidentService.class));
            }
        };
        configs.setOnBootReceivedListener(listener);
        Leoric.init(ctx, configs);
    }

    /**
     * Registers a check listener with SGImp; each recognised result is turned into a JSON message
     * and passed to NativeBridge with the native target.
     */
    public void initLibsg(Context ctx) {
        mSGImp = SGImp.getInstance(new SGCheckListener() {
            @Override
            public void getCheckResult(int result, Object obj) {
                // Simulator and debug results send only a type field to antiDebug, while a Java
                // hook result goes to javaHook together with an app list.
                if (result == SGImp.CHECK_SIMULATOR) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", "CHECK_SIMULATOR");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeBridge.call("native", "antiDebug", data.toString());
                } else if (result == SGImp.CHECK_DEBUG) {
                    JSONObject data = new JSONObject();
                    try {
                        data.put("type", "CHECK_DEBUG");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NativeBridge.call("native", "antiDebug", data.toString());
                } else if (result == SGImp.CHECK_JAVAHOOK) {
                    try {
                        JSONArray arr = new JSONArray();
                        // When obj is not a List, the message is still sent, with an empty
                        // appList.
                        if (obj instanceof List) {
                            List pkg_info_list = (List) obj;

                            for (int i = 0; i < pkg_info_list.size(); i++) {
                                PackageInfo pkg_info = (PackageInfo) pkg_info_list.get(i);
                                // Only packages without FLAG_SYSTEM are listed, each one with its
                                // pkg, its label as name, and its version.
                                if ((pkg_info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                                    JSONObject json_app = new JSONObject();
                                    json_app.put("pkg", pkg_info.packageName);
                                    json_app.put("name", pkg_info.applicationInfo.loadLabel(getPackageManager()).toString());
                                    json_app.put("version", pkg_info.versionName);
                                    arr.put(json_app);
                                }
                            }
                        }
                        JSONObject data = new JSONObject();
                        try {
                            data.put("type", "CHECK_JAVAHOOK");
                            data.put("appList", arr);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        NativeBridge.call("native", "javaHook", data.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                hasInitedLibsg = true;
            }
        }, ctx);
    }

    public void onApplicationCreate() {

    }

    @Override
    public final void onTerminate() {
        super.onTerminate();
        // The subclass hook runs before the modules are notified.
        onApplicationTerminate();
        // one static dispatch per registered module
        for (Object ignored : ModuleRegistry.getInstance().modules) {
            LifecycleModule.onTerminate();
        }
    }

    public void onApplicationTerminate() {

    }

    /**
     * 主应用是否完全启动
     */
    public boolean isMainAppReady() {
        return true;
    }

    protected final void restart() {
        // isAppLaunched stays false only while onCreate has not reached module startup, for
        // instance after the crash guard returned early. Once either path sets it, further calls
        // do nothing.
        if (!isAppLaunched) {
            ModuleRegistry.getInstance().initModules();
            ModuleRegistry.getInstance().startModules();
            isAppLaunched = true;
        }
    }

    public final boolean isMainProcess() {
        return ProcessUtil.isMainProcess();
    }

    /**
     * These registration overrides forward to the base context's application context, which must
     * be an Application or the cast throws ClassCastException. When that is this application
     * itself, as when the manifest names it, its own registration runs instead of calling itself
     * again. ActivityTracker is registered through this path.
     */
    @Override
    public void registerComponentCallbacks(ComponentCallbacks callback) {
        Application base = baseApplication();
        if (base != null) {
            base.registerComponentCallbacks(callback);
        } else {
            super.registerComponentCallbacks(callback);
        }
    }

    @Override
    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
        Application base = baseApplication();
        if (base != null) {
            base.unregisterComponentCallbacks(callback);
        } else {
            super.unregisterComponentCallbacks(callback);
        }
    }

    @Override
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Application base = baseApplication();
        if (base != null) {
            base.registerActivityLifecycleCallbacks(callback);
        } else {
            super.registerActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        Application base = baseApplication();
        if (base != null) {
            base.unregisterActivityLifecycleCallbacks(callback);
        } else {
            super.unregisterActivityLifecycleCallbacks(callback);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        Application base = baseApplication();
        if (base != null) {
            base.registerOnProvideAssistDataListener(callback);
        } else {
            super.registerOnProvideAssistDataListener(callback);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void unregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
        Application base = baseApplication();
        if (base != null) {
            base.unregisterOnProvideAssistDataListener(callback);
        } else {
            super.unregisterOnProvideAssistDataListener(callback);
        }
    }

    private Application baseApplication() {
        Application application = (Application) getBaseContext().getApplicationContext();
        return application == this ? null : application;
    }
}
