/*
 * Reads longitude and latitude from the private "device_location" settings into an immutable
 * value, anew on every getInstance call. For example, 116.397 degrees is held as 116397000. A
 * stored zero and no stored value both read as 0.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The device location that the app last stored ("device_location" settings), in millionths of a
 * degree; 0 when none was.
 */
public final class DeviceLocation {
    public final int longitude;
    public final int latitude;

    private DeviceLocation(int longitude, int latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public static DeviceLocation getInstance(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("device_location", Context.MODE_PRIVATE);
        return new DeviceLocation(prefs.getInt("longitude", 0), prefs.getInt("latitude", 0));
    }
}
