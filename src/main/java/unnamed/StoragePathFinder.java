/*
 * Returns the app-private internal files folder and the app-specific external files folder as
 * absolute paths.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * The app's folders in inner storage and on the sdcard.
 */
public final class StoragePathFinder {
    public static String getInnerStoragePath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

    public static String getSdcardPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        // getExternalFilesDir gives null when external storage is unavailable; an empty string is
        // returned then.
        return dir == null ? "" : dir.getAbsolutePath();
    }
}
