/*
 * Writes a debug line tagged PerfLogger with the mark name and the milliseconds of uptime.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Logs a performance mark with the time since boot.
 */
public final class PerfLogger {
    public static void mark(String name) {
        Log.d("PerfLogger", name + " @" + SystemClock.uptimeMillis() + "ms");
    }
}
