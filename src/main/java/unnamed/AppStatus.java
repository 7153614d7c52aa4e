/*
 * Starts true, so the app counts as background until an activity starts.
 */
package unnamed;

/**
 * Whether the app is in the background; ActivityTracker keeps it.
 */
public final class AppStatus {
    public static boolean isBackground = true;
}
