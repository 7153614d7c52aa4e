/*
 * Runs three start-up steps in a fixed order and fills SpConfig.prefs along the way.
 */
package unnamed;

import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

import galvazo.com.blm.business.wing.WingApplication;

/**
 * First start-up step: hands the application to the platform, opens the app's settings and starts
 * the security check.
 */
public final class StartupTask {
    public void run(WingApplication app) {
        AMapAppGlobal.setApplication(app);
        // Assigned before initLibsg runs, so code reached from that call can already read
        // SpConfig.prefs.
        SpConfig.prefs = app.getSharedPreferences("sp_config", Context.MODE_PRIVATE);
        app.initLibsg(app);
    }
}
