/*
 * Reads "user_adcode" from SpConfig.prefs, which must already be set; the default is an empty
 * string.
 */
package unnamed;

/**
 * The area code that the driver chose ("user_adcode" setting), empty when none was.
 */
public final class UserAdcodeStore {
    public static String getAdcode() {
        return SpConfig.prefs.getString("user_adcode", "");
    }
}
