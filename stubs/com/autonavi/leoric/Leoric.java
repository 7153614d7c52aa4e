/*
 * Stand-in for the Leoric keep-alive library (outside code, not served): the process-level daemon
 * is not rebuilt; init starts the configured resident service, which the manifest puts in its own
 * process.
 */
package com.autonavi.leoric;

import android.content.Context;
import android.content.Intent;

public final class Leoric {
    public static void init(Context context, LeoricConfigs configs) {
        context.startService(new Intent().setClassName(context, configs.config.serviceName));
    }
}
