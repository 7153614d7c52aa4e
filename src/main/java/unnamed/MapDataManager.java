/*
 * The three stores are public slots that start null. getEncrypt and getEncryptLevel need
 * propertyStore to be set first.
 */
package unnamed;

/**
 * The map data stores that the app opens at start. The request encryption flags are kept in the
 * property store as "encrypt" and "encrypt_level".
 */
public final class MapDataManager {
    private static final MapDataManager INSTANCE = new MapDataManager();
    public PrefStore propertyStore;
    public PrefStore mapDataStore;
    public PrefStore routePathStore;

    public static MapDataManager getInstance() {
        return INSTANCE;
    }

    public int getEncrypt() {
        // A missing key gives 0, while a stored value that is not a whole number makes parseInt
        // throw NumberFormatException.
        return Integer.parseInt(propertyStore.getString("encrypt", "0"));
    }

    public int getEncryptLevel() {
        return Integer.parseInt(propertyStore.getString("encrypt_level", "0"));
    }
}
