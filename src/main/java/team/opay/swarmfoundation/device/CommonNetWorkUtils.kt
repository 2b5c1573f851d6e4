/*
 * Reads the device's mobile data network type from TelephonyManager, picking the API by SDK level,
 * READ_PHONE_STATE permission and carrier privileges, and maps that type to a coarse generation
 * label. It also gives an IP address taken once, lazily, from a service looked up at runtime. A
 * third member returns the SIM operator code, kept in memory after the first non-empty read.
 * getNetworkGeneration builds on getNetworkType, and the IP and SIM members stand alone.
 */
package team.opay.swarmfoundation.device

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.telephony.TelephonyManager
import team.opay.swarmfoundation.data.ICombinationDataGenerator
import unnamed.lazySynchronized

object CommonNetWorkUtils {

    @SuppressLint("InlinedApi")
    fun getNetworkType(context: Context): Int {
        // Starts as NETWORK_TYPE_UNKNOWN so that if the legacy call throws, the method still
        // returns unknown, which getNetworkGeneration turns into null.
        var netType = TelephonyManager.NETWORK_TYPE_UNKNOWN
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        when {
            // Branches are tried in order. On API 30+ without the permission, a carrier-privileged
            // app still reaches dataNetworkType through the second branch, since API 30 also
            // satisfies the API 24 check.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED -> {
                netType = telephonyManager.dataNetworkType
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && telephonyManager.hasCarrierPrivileges() -> {
                netType = telephonyManager.dataNetworkType
            }
            else -> try {
                // Legacy fallback for all other cases; any exception is printed and swallowed,
                // leaving the unknown value.
                netType = telephonyManager.networkType
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return netType
    }

    fun getNetworkGeneration(context: Context): String? {
        return when (getNetworkType(context = context)) {
            // An unknown type gives null, while any type not listed below gives the string
            // "Unknown", so callers can tell the two apart.
            TelephonyManager.NETWORK_TYPE_UNKNOWN -> null

            TelephonyManager.NETWORK_TYPE_GPRS
            , TelephonyManager.NETWORK_TYPE_EDGE
            , TelephonyManager.NETWORK_TYPE_CDMA
            , TelephonyManager.NETWORK_TYPE_1xRTT
            , TelephonyManager.NETWORK_TYPE_IDEN
            , TelephonyManager.NETWORK_TYPE_GSM
            -> "2G"

            TelephonyManager.NETWORK_TYPE_UMTS
            , TelephonyManager.NETWORK_TYPE_EVDO_0
            , TelephonyManager.NETWORK_TYPE_EVDO_A
            , TelephonyManager.NETWORK_TYPE_HSDPA
            , TelephonyManager.NETWORK_TYPE_HSUPA
            , TelephonyManager.NETWORK_TYPE_HSPA
            , TelephonyManager.NETWORK_TYPE_EVDO_B
            , TelephonyManager.NETWORK_TYPE_EHRPD
            , TelephonyManager.NETWORK_TYPE_HSPAP
            , TelephonyManager.NETWORK_TYPE_TD_SCDMA
            -> "3G"

            // IWLAN is counted with LTE, so it is reported as "4G".
            TelephonyManager.NETWORK_TYPE_LTE
            , TelephonyManager.NETWORK_TYPE_IWLAN
            -> "4G"
            TelephonyManager.NETWORK_TYPE_NR -> "5G"
            else -> "Unknown"
        }
    }
    /**
     * 获取 IpAddress 地址
     */
    private val ipAddressLazy :Lazy<String?> = lazySynchronized {
        // If no ICombinationDataGenerator is registered, the lazy value is null, and that null is
        // kept too, so the lookup is not retried on later calls.
        val combinationDataGenerator =
            unnamed.ServiceLocator.loadService(ICombinationDataGenerator::class.java)
                ?: return@lazySynchronized null
        return@lazySynchronized combinationDataGenerator.ipAddress()
    }
    /**
     * The context is not read; a null cached address comes back as an empty string.
     */
    fun getIpAddress(context: Context): String {
        return ipAddressLazy.value ?: ""
    }

    /**
     * An empty string marks the value as not yet read.
     */
    private var simOperatorCache: String = ""


    /**
     * 获取 SIM 运营商代码，首次获取后缓存
     *
     * @param context
     * @return
     */
    @SuppressLint("HardwareIds", "MissingPermission")
    fun getSimOperator2(context: Context): String {
        // Only a non-empty value short-circuits, so if the first read returns an empty operator,
        // the next call queries TelephonyManager again.
        if (!simOperatorCache.isNullOrEmpty()) return simOperatorCache
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        simOperatorCache = tm.simOperator
        return simOperatorCache
    }
}
