/*
 * Creates one MapController with the singleton when the class loads, and every caller gets that
 * same controller.
 */
package unnamed;

import com.autonavi.navi.map.MapController;

/**
 * The navigation map.
 */
public final class NaviMapManager {
    private static final NaviMapManager INSTANCE = new NaviMapManager();
    public final MapController mapController = new MapController();

    public static NaviMapManager getInstance() {
        return INSTANCE;
    }
}
