/*
 * Takes the satellites extra of the newest last known GPS location; no location, no extras or no
 * such key all give 0.
 */
package unnamed;

import android.location.Location;

/**
 * The satellites used for the latest GPS fix, 0 when unknown.
 */
public final class GpsInfo {
    public static int getSatelliteCount() {
        Location location = HistoryLocationManager.getInstance().getLatestLocation(true);
        return location == null || location.getExtras() == null ? 0 : location.getExtras().getInt("satellites");
    }
}
