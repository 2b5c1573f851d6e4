/*
 * Keeps the login session. The mobile number and token are stored in UserPrefs, and a LoginInfo
 * copy is held in memory; when that copy is not valid, a LoginInfo is rebuilt from the stored
 * values. login saves both values, caches the LoginInfo and then opens the OKASH business. logout
 * blanks the stored values, resets the cached copy and SessionStore's token, and then opens the
 * login business. isLoggedIn depends only on whether the resulting LoginInfo is valid.
 */
package unnamed

import android.content.Context

import com.bridenia.cash.credit.okash.common.launch.BusinessService
import com.bridenia.cash.credit.okash.common.provider.channel.Channel
import com.bridenia.cash.credit.okash.common.util.isValidPhoneNumber

import org.json.JSONObject

object OkashSession {
    val emptyProfile = UserInfo("", "", "", "", 0, "", "")
    val emptyLoginInfo = LoginInfo("", "")
    private var loginInfo = emptyLoginInfo

    // 当前登录信息完整时直接返回，否则用缓存的手机号和token重新构造
    val icashLoginInfo: LoginInfo
        get() = if (loginInfo.isValid()) loginInfo else LoginInfo(mobile, token)

    val mobile: String
        get() = UserPrefs.mobile

    val token: String
        get() = UserPrefs.token

    /** The mobile number with the country's dialling code in front; empty when logged out. */
    val fullPhone: String
        get() = if (mobile.isEmpty()) "" else "${Channel.country.phoneRegionalCode}$mobile"

    fun isLoggedIn(): Boolean = icashLoginInfo.isValid()

    // 登录时会设置缓存的手机号和token
    fun login(context: Context, loginInfo: LoginInfo, openBusinessData: JSONObject) {
        // The phone number is checked, and an exception thrown, only when logging is enabled;
        // otherwise any mobile is stored.
        if (isLogEnabled() && !loginInfo.mobile.isValidPhoneNumber()) {
            val message = "invalid mobile ${loginInfo.mobile}"
            if (isLogEnabled()) throw IllegalStateException(message)
        }
        saveMobile(loginInfo.mobile); saveToken(loginInfo.token)
        this.loginInfo = loginInfo
        BusinessLauncher.openBusinesses(context, BusinessService.OKASH, openBusinessData)
    }

    fun logout(context: Context) {
        saveMobile(""); saveToken("")
        loginInfo = emptyLoginInfo
        // 登出时清除 token
        SessionStore.token = ""
        // 打开登录页
        BusinessLauncher.openBusinesses(context, BusinessService.LOGIN)
    }

    fun saveMobile(mobile: String) {
        UserPrefs.mobile = mobile
    }

    fun saveToken(token: String) {
        UserPrefs.token = token
    }
}
