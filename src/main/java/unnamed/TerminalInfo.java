/*
 * Builds a device label from the manufacturer and the model, separated by a space.
 */
package unnamed;

import android.os.Build;

public final class TerminalInfo {
    public static String getTerminal() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
