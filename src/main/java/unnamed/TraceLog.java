/*
 * Three static fields gate the logging. initTrace turns tracing on, and startTrace records the
 * zero point only when tracing is on. mark logs only once initLogger has also run.
 */
package unnamed;

import android.os.SystemClock;
import android.util.Log;

/**
 * Start-up trace: once the logger is on and the trace started, each mark is logged with the time
 * since the start.
 */
public final class TraceLog {
    private static boolean traceEnabled;
    private static boolean loggerEnabled;
    private static long startTime;

    public static void initTrace() {
        traceEnabled = true;
    }

    public static void initLogger() {
        loggerEnabled = true;
    }

    public static void startTrace() {
        if (traceEnabled) {
            startTime = SystemClock.elapsedRealtime();
            mark("startTrace");
        }
    }

    public static void mark(String name) {
        // A startTime of 0 means startTrace has not run yet, so earlier marks are dropped.
        // startTrace's own mark appears only if initLogger ran first.
        if (traceEnabled && loggerEnabled && startTime != 0) {
            Log.d("TraceLog", name + " +" + (SystemClock.elapsedRealtime() - startTime) + "ms");
        }
    }
}
