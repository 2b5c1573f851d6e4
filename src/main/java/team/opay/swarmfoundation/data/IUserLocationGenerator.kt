/*
 * Supplies latitude and longitude as two separate reads of a position.
 */
package team.opay.swarmfoundation.data

/**
 * The user's last known position, in degrees.
 */
interface IUserLocationGenerator : IDataGenerator {

  fun latitude(): Double

  fun longitude(): Double
}
