/*
 * Stand-in for the map platform's global holder (outside code, not served): keeps the application
 * that the app's start hands to it.
 */
package com.autonavi.amap.app;

import android.app.Application;

public final class AMapAppGlobal {
    private static Application application;

    public static Application getApplication() {
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }
}
