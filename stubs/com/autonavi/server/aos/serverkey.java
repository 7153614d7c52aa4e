/*
 * Stand-in for the server-key library (outside code, not served). The real one holds a hidden key;
 * this one reads the eid from the app's "serverkey" setting and holds no key.
 */
package com.autonavi.server.aos;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

public final class serverkey {
    public static String getYYEid() {
        return AMapAppGlobal.getApplication().getSharedPreferences("serverkey", Context.MODE_PRIVATE).getString("yy_eid", "");
    }
}
