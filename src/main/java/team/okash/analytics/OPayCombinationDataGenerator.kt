/*
 * Supplies the host app's values to an ICombinationDataGenerator consumer, which asks for them one
 * call at a time. Identity and session fields come from OkashSession, PrefsStore and
 * DeviceInfoUtils. Version and SIM data are read through the application held by
 * ApplicationHolder, and coordinates come from the last GPS fix. Role, city and the OPay credit
 * name answer with empty strings, and the map, trace and application hooks do nothing. Events are
 * forwarded to OKashAnalytics, and A/B settings are fetched from HuoshanSdk and rebuilt through
 * Gson; the class keeps no fields, so each call reads its source afresh.
 */
package team.okash.analytics

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import com.google.gson.Gson
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.common.util.getAppVersionCode
import com.bridenia.cash.credit.okash.common.util.getAppVersionName
import java.util.Locale
import team.opay.swarmfoundation.contacts.ABTestSwitcher
import team.opay.swarmfoundation.data.IBytedanceAppLog
import team.opay.swarmfoundation.data.ICombinationDataGenerator
import team.opay.swarmfoundation.device.CommonNetWorkUtils
import unnamed.ApplicationHolder
import unnamed.DeviceInfoUtils
import unnamed.FreeData
import unnamed.GpsLocationHelper
import unnamed.HuoshanSdk
import androidx.lifecycle.MutableLiveData
import unnamed.OkashSession
import unnamed.PerformanceTrace
import unnamed.PrefsStore
import unnamed.unboxDoubleOrDefault

class OPayCombinationDataGenerator : ICombinationDataGenerator {

    override fun appId(): String = "21"

    override fun deviceId(): String = DeviceInfoUtils.getUUID()

    override fun token(): String = OkashSession.token

    override fun role(): String = ""

    override fun cityId(): String = ""

    override fun cityName(): String = ""

    override fun phone(): String {
        return OkashSession.fullPhone
    }

    /**
     * The SIM operator code (MCC+MNC), empty without a SIM.
     */
    override fun getFreeData(): FreeData =
        FreeData(CommonNetWorkUtils.getSimOperator2(ApplicationHolder.application), "", "")

    override fun versionName(): String {
        return getAppVersionName(ApplicationHolder.application)
    }

    override fun versionCode(): Int {
        return getAppVersionCode(ApplicationHolder.application)
    }

    override fun latitude(): Double {
        // A missing last location is passed on as null to unboxDoubleOrDefault, so no fix gives
        // that helper's default instead of an exception.
        return GpsLocationHelper.getLastLocation()?.latitude.unboxDoubleOrDefault()
    }

    override fun longitude(): Double {
        return GpsLocationHelper.getLastLocation()?.longitude.unboxDoubleOrDefault()
    }

    override fun uid(): String {
        // Returns an empty string when no user id has been stored.
        return PrefsStore.loadUserId() ?: ""
    }

    override fun getOPayCreditMeName(): String = ""

    override fun getLocale(): Locale {
        return Locale.getDefault()
    }

    /**
     * Every key answers with the caller's default, and nothing is looked up.
     */
    override fun <T> getValue(key: String, defalutValue: T): T = defalutValue

    override fun countryCode(): String = Country.getDefault().code

    override fun localCode(): String {
        return Country.getDefault().code
    }

    override fun application(application: Application) {
    }

    override fun action(action: String, vararg values: Pair<String, Any?>) {
        // The spread operator passes the pairs on as separate varargs, not as one array argument.
        OKashAnalytics.reportOpayEvent(action, *values)
    }

    override fun mapInfo(activity: Activity): Int {
        return 0
    }

    /**
     * Returns a new LiveData with no value set, so observers are never called.
     */
    override fun asyncMapStatus(activity: Activity): LiveData<Int> = MutableLiveData()

    override fun performanceTrace(performanceTrace: PerformanceTrace) {
    }

    @SuppressLint("RestrictedApi")
    override fun attributeMap(application: Application, cb: (Map<String, Any>) -> Unit) {
        // Only defers to the interface's default body.
        super.attributeMap(application, cb)
    }

    override fun getABAppLogConfig(): IBytedanceAppLog {
        // Builds a new config from HuoshanSdk on every call.
        return IBytedanceAppLog().apply {
            deviceId = HuoshanSdk.getDid()
            SSID = HuoshanSdk.getSsid()
            sdkVersion = HuoshanSdk.getSdkVersion()
        }
    }

    override fun <T : ABTestSwitcher<T>> getABSwitcher(switcher: Class<T>): T {
        // The switcher class needs a no-argument constructor, because newInstance throws without
        // one; this instance only supplies the feature name and default value.
        val instance = switcher.newInstance()
        val result = HuoshanSdk.getAbConfig(instance.featureName(), instance.defaultValue())
        // The result's string form is parsed into the switcher type, so getAbConfig's value must
        // print as JSON that matches T's fields.
        return Gson().fromJson(result.toString(), switcher)
    }

}
