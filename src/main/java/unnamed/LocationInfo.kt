/*
 * Plain holder; both coordinates stay 0.0 until they are set.
 */
package unnamed

/** The last known position as the H5 getLocation bridge call sends it (JSON latitude/longitude). */
class LocationInfo {
    var latitude: Double = 0.0
    var longitude: Double = 0.0
}
