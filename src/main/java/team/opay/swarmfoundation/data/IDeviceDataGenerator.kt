/*
 * Device and network facts with defaults of empty strings, false flags and the platform name
 * Android, so only deviceId and the two map methods must be implemented.
 */
package team.opay.swarmfoundation.data

import android.app.Activity
import androidx.lifecycle.LiveData

interface IDeviceDataGenerator : IDataGenerator {

  fun deviceId(): String

  fun ipAddress(): String {
    return ""
  }

  fun platform(): String {
    return "Android"
  }

  fun isVirtualDevice(): Boolean {
    return false
  }

  fun isWifi(): Boolean {
    return false
  }

  fun networkType(): String {
    return ""
  }

  fun isRoot(): Boolean {
    return false
  }

  fun smBlackbox(): String {
    return ""
  }

  fun getBlackbox(): String {
    return ""
  }

  fun screenResolution(): String {
    return ""
  }

  /**
   * Reports an Int for the activity through LiveData, whereas mapInfo returns one directly.
   */
  fun asyncMapStatus(activity: Activity): LiveData<Int>

  fun mapInfo(activity: Activity): Int

  fun mapInfoContent(): String {
    return ""
  }
}
