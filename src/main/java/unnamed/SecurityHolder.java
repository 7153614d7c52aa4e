/*
 * Keeps one static Config wrapping a Context; the field is null until something assigns it.
 */
package unnamed;

import android.content.Context;

/**
 * The security configuration made at start.
 */
public final class SecurityHolder {
    public static Config securityConfig;

    public static final class Config {
        public final Context context;

        public Config(Context context) {
            this.context = context;
        }
    }
}
