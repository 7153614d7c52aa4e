/*
 * Wraps one private SharedPreferences file, opened by name. Typed getters return the default when
 * a key is absent. Keys lists names used for files and entries.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A named settings file of the application.
 */
public final class PrefStore {
    private final SharedPreferences prefs;

    public PrefStore(String name) {
        // ContextHolder's application must be set before any PrefStore is constructed.
        prefs = ContextHolder.getInstance().application.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putLong(String key, long value) {
        // apply writes in the background; a read right after already sees the new value.
        prefs.edit().putLong(key, value).apply();
    }

    public static final class Keys {
        public static final String save_property_data = "save_property_data";
        public static final String save_map_data = "save_map_data";
        public static final String naviRoutePaths = "naviRoutePaths";
        public static final String APP_Cloud_Config = "APP_Cloud_Config";
    }
}
