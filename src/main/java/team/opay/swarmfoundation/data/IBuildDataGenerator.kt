/*
 * Reads device build data from android.os.Build and the default Locale at call time, while mcc has
 * no source and returns an empty string.
 */
package team.opay.swarmfoundation.data

import android.os.Build
import java.util.Locale

interface IBuildDataGenerator : IDataGenerator {

  fun brand(): String {
    return Build.BRAND
  }

  fun model(): String {
    return Build.MODEL
  }

  fun os(): String {
    return Build.VERSION.RELEASE
  }

  /**
   * dma returns the manufacturer string.
   */
  fun dma(): String {
    return Build.MANUFACTURER
  }

  fun mcc(): String {
    return ""
  }

  fun language(): String {
    return Locale.getDefault().language
  }
}
