/*
 * Reads the eid from SpConfig's settings on every call; nothing is cached.
 */
package unnamed;

/**
 * The eid that the app's login stored ("eid" setting), empty when none is.
 */
public final class EidProvider {
    public static String getEid() {
        return SpConfig.prefs.getString("eid", "");
    }
}
