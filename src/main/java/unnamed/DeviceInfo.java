/*
 * Static getters for device and app facts, read from Build, the Android id setting, the package
 * manager and the app's shared settings. The non-Build getters need AMapAppGlobal's application or
 * SpConfig.prefs to be ready before the first call.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.UUID;

/**
 * The device and app facts that requests carry.
 */
public final class DeviceInfo {
    public static String getSdkVersion() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * The device's Android id, empty when it has none.
     */
    public static String getDiu() {
        String id = Settings.Secure.getString(AMapAppGlobal.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * This installation's id, made once and kept in the "adiu" setting.
     */
    public static String getAdiu() {
        // An empty stored value counts as unset. The first call makes a random UUID, and later
        // calls return the saved one.
        String adiu = SpConfig.prefs.getString("adiu", "");
        if (adiu.isEmpty()) {
            adiu = UUID.randomUUID().toString();
            // apply writes to disk in the background, but the in-memory settings already return
            // the new id to the next call.
            SpConfig.prefs.edit().putString("adiu", adiu).apply();
        }
        return adiu;
    }

    @SuppressWarnings("deprecation")
    public static String getDiu1() {
        return Build.SERIAL;
    }

    public static String getDiu3() {
        return Build.DEVICE;
    }

    /**
     * The app's version name.
     */
    public static String getDiv() {
        try {
            return AMapAppGlobal.getApplication().getPackageManager()
                    .getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives an empty version instead of an exception.
            return "";
        }
    }

    public static String getDibv() {
        return Build.VERSION.RELEASE;
    }
}
