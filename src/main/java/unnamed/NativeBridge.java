/*
 * Static helpers. call posts a message to a JS module through Ajx, the log methods write to
 * logcat, the trace methods open and close a systrace section, and getEq reads the sticky battery
 * broadcast.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Trace;
import android.util.Log;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.Ajx;

import java.util.Map;

import org.json.JSONObject;

/**
 * The native side's calls to the JS pages, its event log and trace sections, and the battery
 * level ("eq") that requests carry.
 */
public final class NativeBridge {
    public static void call(String module, String action, String data) {
        Ajx.getInstance().postMessage(module, action, data);
    }

    public static void logEvent(String type, String event, String data) {
        Log.i("NativeBridge", type + "/" + event + " " + data);
    }

    public static void reportEvent(String type, String event, Map data) {
        // The map is turned into a JSON object string before it is logged.
        logEvent(type, event, new JSONObject(data).toString());
    }

    public static void traceStart() {
        // Every traceStart needs a matching traceEnd on the same thread, because Trace sections
        // nest per thread.
        Trace.beginSection("NativeBridge");
    }

    public static void traceEnd() {
        Trace.endSection();
    }

    /**
     * The battery level in percent, -1 when unknown.
     */
    public static int getEq() {
        // Registering a null receiver only returns the last sticky battery intent, or null when
        // there is none.
        Intent battery = AMapAppGlobal.getApplication().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Scales the level to percent, for example level 45 of scale 50 gives 90. A missing value
        // or a scale of 0 gives -1 instead of dividing by zero.
        return level < 0 || scale <= 0 ? -1 : level * 100 / scale;
    }
}
