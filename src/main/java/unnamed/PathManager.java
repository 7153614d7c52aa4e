/*
 * Singleton that holds the storage root and a settings file of data paths by type. setTypePath
 * stores each path under the enum constant's name. checkPathIsCanUse tests whether a folder can be
 * used, creating it when it is missing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;

/**
 * The app's storage root and the paths of its data types, kept in the "base_path" settings.
 */
public final class PathManager {
    private static final PathManager INSTANCE = new PathManager();
    public Context context;
    public SharedPreferences basePathPrefs;
    public String defaultRootPath;

    public enum PathType { OFFLINE, DRIVE_VOICE }

    public static PathManager getInstance() {
        return INSTANCE;
    }

    /**
     * A path can be used when it is, or can be made, a writable folder.
     */
    public static boolean checkPathIsCanUse(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        // mkdirs runs only when the path is not already a directory. A plain file at the path
        // makes mkdirs fail and gives false; a missing folder is created as a side effect.
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    public void setTypePath(PathType type, String path) {
        // The key is the enum name, such as "OFFLINE". basePathPrefs must be assigned before this
        // call.
        basePathPrefs.edit().putString(type.name(), path).apply();
    }
}
