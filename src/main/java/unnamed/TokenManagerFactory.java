/*
 * Static registry that maps a service interface to its implementation and is reached through
 * Provider. The ServiceManager constructor fills it once with an ITokenManager. That ITokenManager
 * reads the "token" entry of SpConfig.prefs on every call.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's services by type. The token service reads the token that the login stored ("token"
 * setting).
 */
public final class TokenManagerFactory {
    private static final ServiceManager SERVICE_MANAGER = new ServiceManager();

    public static class Provider {
        public static ServiceManager getServiceManager() {
            return SERVICE_MANAGER;
        }
    }

    public static final class ServiceManager {
        private final Map<Class<?>, Object> services = new HashMap<>();

        ServiceManager() {
            services.put(ITokenManager.class, new ITokenManager() {
                @Override
                public String getToken() {
                    return SpConfig.prefs.getString("token", "");
                }
            });
        }

        public <T> T getService(Class<T> type) {
            // Returns null for a type that was never registered.
            return type.cast(services.get(type));
        }
    }
}
