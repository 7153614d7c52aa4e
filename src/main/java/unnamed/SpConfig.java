/*
 * Static handle to the general settings file; null until StartupTask.run assigns it.
 */
package unnamed;

import android.content.SharedPreferences;

/**
 * The app's general settings, opened at start.
 */
public final class SpConfig {
    public static SharedPreferences prefs;
}
