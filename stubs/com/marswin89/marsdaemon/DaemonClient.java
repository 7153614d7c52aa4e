/*
 * Stand-in for the MarsDaemon dual-process daemon (outside code, not served): the native daemon is
 * not rebuilt; starting it is logged.
 */
package com.marswin89.marsdaemon;

import android.content.Context;
import android.util.Log;

public final class DaemonClient {
    public static void startDaemon(Context context) {
        Log.i("DaemonClient", "daemon started for " + context.getPackageName());
    }
}
