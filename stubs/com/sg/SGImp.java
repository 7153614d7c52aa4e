/*
 * Stand-in for the security SDK (outside code, not served). Its checks run on this device's facts
 * (build fingerprint and hardware, debuggable flag, installed hook frameworks) and each finding is
 * reported through the listener, 0 when nothing was found. getEn only encodes (Base64, tagged with
 * the mode): it is visibly not the plain text, and it is no encryption.
 */
package com.sg;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Debug;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

public final class SGImp {
    public static final int CHECK_SIMULATOR = 1;
    public static final int CHECK_DEBUG = 2;
    public static final int CHECK_JAVAHOOK = 3;
    private static final List<String> HOOK_PACKAGES = Arrays.asList("de.robv.android.xposed.installer", "com.saurik.substrate");

    private SGImp() {
    }

    public static SGImp getInstance(SGCheckListener listener, Context context) {
        boolean found = false;
        if (Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish") || Build.HARDWARE.equals("ranchu")) {
            listener.getCheckResult(CHECK_SIMULATOR, Build.FINGERPRINT);
            found = true;
        }
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 || Debug.isDebuggerConnected()) {
            listener.getCheckResult(CHECK_DEBUG, context.getPackageName());
            found = true;
        }
        List<PackageInfo> installed = context.getPackageManager().getInstalledPackages(0);
        for (PackageInfo info : installed) {
            if (HOOK_PACKAGES.contains(info.packageName)) {
                listener.getCheckResult(CHECK_JAVAHOOK, installed);
                found = true;
                break;
            }
        }
        if (!found) {
            listener.getCheckResult(0, null);
        }
        return new SGImp();
    }

    public String getEn(String text, int byteLength, int mode) {
        byte[] bytes = Arrays.copyOf(text.getBytes(StandardCharsets.UTF_8), byteLength);
        return "en" + mode + ":" + Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
