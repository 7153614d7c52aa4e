/*
 * Stand-in for the platform's remote package configuration (outside code, not served): the package
 * type is read from the app's "remote_package_config" setting, 0 when it was never set.
 */
package com.autonavi.common.utils;

import android.content.Context;

public final class RemotePackageConfig {
    public static int getType(Context context) {
        return context.getSharedPreferences("remote_package_config", Context.MODE_PRIVATE).getInt("type", 0);
    }
}
