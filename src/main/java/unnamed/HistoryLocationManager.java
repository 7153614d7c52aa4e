/*
 * A process-wide singleton of public fields that pages and request code fill in. getLatestLocation
 * asks LocationManager for each provider's last known fix and keeps the newest one.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/**
 * The page's history location settings and callback, the area code and signal strength that
 * requests carry, and the device's latest known location.
 */
public final class HistoryLocationManager {
    private static final HistoryLocationManager INSTANCE = new HistoryLocationManager();
    public HistoryLocationConfig config;
    public JsFunctionCallback callback;
    public String adcode;
    public int dbm;

    public static HistoryLocationManager getInstance() {
        return INSTANCE;
    }

    /**
     * The newest last known location of the GPS provider only, or of any provider.
     */
    public Location getLatestLocation(boolean gpsOnly) {
        LocationManager manager = (LocationManager) AMapAppGlobal.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location latest = null;
        for (String provider : manager.getAllProviders()) {
            // With gpsOnly set, every provider but GPS is skipped before any lookup.
            if (gpsOnly && !LocationManager.GPS_PROVIDER.equals(provider)) {
                continue;
            }
            // Needs location permission; without it getLastKnownLocation throws SecurityException.
            Location location = manager.getLastKnownLocation(provider);
            // Only a strictly newer time replaces the kept fix, so among equal times the first
            // provider listed wins. Providers without a fix are skipped, and null comes back when
            // none has one.
            if (location != null && (latest == null || location.getTime() > latest.getTime())) {
                latest = location;
            }
        }
        return latest;
    }
}
