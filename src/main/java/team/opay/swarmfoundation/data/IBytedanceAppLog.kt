/*
 * Mutable holder for three app-log strings, all of which start empty.
 */
package team.opay.swarmfoundation.data

class IBytedanceAppLog : IDataGenerator {

  var deviceId: String = ""

  var SSID: String = ""

  var sdkVersion: String = ""

}
