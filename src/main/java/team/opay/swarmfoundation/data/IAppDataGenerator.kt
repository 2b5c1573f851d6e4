/*
 * App identity data, where versionName, versionCode, appId and getLocale must be supplied and the
 * rest have defaults.
 */
package team.opay.swarmfoundation.data

import team.opay.swarmfoundation.device.AuthUtil
import java.util.Locale

interface IAppDataGenerator : IDataGenerator {

  /**
   * Delegates to AuthUtil on every call.
   */
  fun traceId(): String {
    return AuthUtil.traceId()
  }

  fun versionName(): String

  fun versionCode(): Int

  fun channel(): String {
    return ""
  }

  fun appId(): String


  fun appName(): String {
    return "OPay"
  }

  fun getLocale(): Locale

  /**
   * The return type is nullable, but the default gives 0, not null.
   */
  fun transparentLBgLogoId(): Int? {
    return 0
  }

  fun fcmToken(): String {
    return ""
  }

}
