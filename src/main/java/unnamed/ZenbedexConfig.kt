package unnamed

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import com.bridenia.cash.credit.zenbedex.ZenbedexInitStrategy

/**
 * Every member except context has a default that delegates to ZenbedexConfigDefaults, so an
 * implementation only has to supply context.
 */
interface ZenbedexConfig {
    val context: Context
    val host: String
        get() = ZenbedexConfigDefaults.getHost(this)
    val preferences: SharedPreferences
        get() = ZenbedexConfigDefaults.getPreferences(this)
    val initStrategy: ZenbedexInitStrategy
        get() = ZenbedexConfigDefaults.getInitStrategy(this)
    val permissions: Array<String>
        get() = ZenbedexConfigDefaults.getPermissions(this)
    val isEnabled: Boolean
        get() = ZenbedexConfigDefaults.isDefaultEnabled(this)

    /**
     * ZenbedexConfig default values
     */
    object ZenbedexConfigDefaults {
        @JvmStatic
        fun getPreferences(x: ZenbedexConfig): SharedPreferences {
            // Uses its own private preferences file, not the app's default preferences.
            return x.context.getSharedPreferences("com.bridenia.cash.credit.zenbedex.sp", Context.MODE_PRIVATE)
        }

        @JvmStatic
        fun getInitStrategy(x: ZenbedexConfig): ZenbedexInitStrategy {
            return ZenbedexInitStrategy.SAME_AS_INIT
        }

        @JvmStatic
        fun getPermissions(x: ZenbedexConfig): Array<String> {
            return arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        }

        @JvmStatic
        fun getHost(x: ZenbedexConfig): String {
            // Host comes from the "zenbedexHost" manifest meta-data entry; a missing or empty value
            // throws RuntimeException instead of falling back.
            val host = AppHelper.getMetaDataValue(x.context, "zenbedexHost", "") as String?
            if (host != null && !host.isEmpty()) return host
            else throw RuntimeException("Zenbedex url should not be empty")
        }

        @JvmStatic
        fun isDefaultEnabled(x: ZenbedexConfig): Boolean {
            return false
        }
    }

    companion object
}
