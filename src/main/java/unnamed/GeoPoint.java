/*
 * An immutable longitude and latitude pair held in a nested Coordinate. GeoPoint gives latitude
 * directly and longitude only through coordinate.
 */
package unnamed;

/**
 * A point on the map.
 */
public final class GeoPoint {
    public final Coordinate coordinate;

    /**
     * Longitude comes first, in the same order as Coordinate; swapping the arguments moves the
     * point without any error.
     */
    public GeoPoint(double longitude, double latitude) {
        coordinate = new Coordinate(longitude, latitude);
    }

    public double getLatitude() {
        return coordinate.getLatitude();
    }

    public static final class Coordinate {
        private final double longitude;
        private final double latitude;

        Coordinate(double longitude, double latitude) {
            this.longitude = longitude;
            this.latitude = latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getLatitude() {
            return latitude;
        }
    }
}
