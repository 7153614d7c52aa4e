/*
 * Stand-in for the platform's logging helper (outside code, not served): writes to Android's log.
 */
package com.autonavi.common.utils;

import android.util.Log;

public final class Logs {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
