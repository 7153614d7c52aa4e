/*
 * Stand-in for the navigation SDK's map controller (a renderer, not rebuilt): its map only holds
 * its map type.
 */
package com.autonavi.navi.map;

public final class MapController {
    public final NaviMap map = new NaviMap();

    public static final class NaviMap {
        private int mapType;

        public int getMapType() {
            return mapType;
        }

        public void setMapType(int mapType) {
            this.mapType = mapType;
        }
    }
}
