/*
 * Handles calls from web pages, each method tagged with a @Labels name and most parsing their
 * arguments from the JSON string in functionData. attach must run first, because every handler
 * uses context or webView. Handlers return strings or nothing. Apart from queryRemoteConfig,
 * failures are logged and reported to CrashReporter, and null is returned. openBack and closeBack
 * share the webView's key listener with BackKeyListener to switch Back handling between web
 * history and the screen's default. Other handlers read session, preference, config and device
 * values, sign and encrypt payloads, post EventBus events, or open screens.
 */
package team.okash.module.web

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.common.util.getAppVersionName
import com.bridenia.cash.credit.okash.common.webview.IWebDelegate
import com.bridenia.cash.credit.okash.common.webview.WebFoundationJsData
import org.json.JSONException
import org.json.JSONObject
import team.okash.android.widget.OKashActionBar
import team.okash.utils.isNetworkAvailable
import team.okash.utils.showToast
import unnamed.AppsFlyerHelper
import unnamed.ApplicationHolder
import unnamed.BlackBoxManager
import unnamed.BroadcastHelper
import unnamed.CloseIgreeEvent
import unnamed.CloseInfo1Event
import unnamed.ConfigCache
import unnamed.CryptoUtil
import unnamed.ContextUtils
import unnamed.CrashReporter
import org.greenrobot.eventbus.EventBus
import unnamed.GpsLocationHelper
import unnamed.Info1FinishedEvent
import unnamed.Info2FinishedEvent
import unnamed.GsonUtils
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import unnamed.JumpHelper
import unnamed.Labels
import unnamed.OkashSession
import unnamed.Permissions
import unnamed.PermissionChecker
import unnamed.PrefsStore
import unnamed.R
import unnamed.genSignData
import unnamed.md5
import unnamed.WebUrls
import unnamed.UserPrefs
import unnamed.WebHeader
import unnamed.log
import unnamed.postOnMainThread
import unnamed.DeviceInfoUtils as DeviceInfo

class SyncWebDelegate : IWebDelegate() {
  /**
   * Both properties are set only in attach; any handler called before it throws
   * UninitializedPropertyAccessException.
   */
  lateinit var context: Context
  lateinit var webView: WebView

  override fun attach(webView: WebView) {
    this.context = webView.context
    this.webView = webView
  }

  @Labels("getRuntime")
  fun getRuntime(data: WebFoundationJsData): String {
    // Returns a fixed runtime name whatever the page passes.
    return "OKASH"
  }

  @Labels("getInnerVersionCode")
  fun getInnerVersionCode(data: WebFoundationJsData): String {
    data.log()
    // A fixed string, not read from the installed package.
    return "105"
  }

  @Labels("getVersionName")
  fun getVersionName(data: WebFoundationJsData): String? {
    data.log()
    try {
      return getAppVersionName(context)
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
    // Reached only when reading the version name threw, so the page gets null instead of an
    // exception.
    return null
  }

  @Labels("hasApplyPermission")
  fun hasApplyPermission(data: WebFoundationJsData): String {
    // Returns "1" only when the network is up and none of basicPermissions is missing; either
    // check failing yields "0".
    return if (isNetworkAvailable() && PermissionChecker().anyPermissionMissing(context, Permissions.basicPermissions).not())
      "1"
    else
      "0"
  }

  @Labels("postLogout")
  fun postLogout(data: WebFoundationJsData) {
    try {
      data.functionData?.let {
        // optString gives "" when errorMsg is absent, so logout is still broadcast with an empty
        // message; null functionData skips the broadcast entirely.
        val errorMsg = JSONObject(it).optString("errorMsg")
        BroadcastHelper.sendLogout(errorMsg)
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("info1finished")
  fun info1finished(data: WebFoundationJsData) {
    EventBus.getDefault().post(Info1FinishedEvent())
  }

  @Labels("info2finished")
  fun info2finished(data: WebFoundationJsData) {
    EventBus.getDefault().post(Info2FinishedEvent())
  }

  @Labels("getClientHeader")
  fun getClientHeader(data: WebFoundationJsData): String? {
    data.log()
    try {
      // attribution values fall back to the stored ones when AppsFlyer has none
      val media_source = if (AppsFlyerHelper.getMediaSource().isEmpty()) PrefsStore.getString2("campaign") else AppsFlyerHelper.getMediaSource()
      val campaign = if (AppsFlyerHelper.getCampaign().isEmpty()) PrefsStore.getString2("media_source") else AppsFlyerHelper.getCampaign()
      val af_channel = if (AppsFlyerHelper.getAdSet().isEmpty()) PrefsStore.getString2("af_channel") else AppsFlyerHelper.getAdSet()
      val af_status = if (AppsFlyerHelper.getAdContent().isEmpty()) PrefsStore.getString2("af_status") else AppsFlyerHelper.getAdContent()
      val install_time = if (AppsFlyerHelper.getAdId().isEmpty()) PrefsStore.getString2("install_time") else AppsFlyerHelper.getAdId()
      val af_c_id = if (AppsFlyerHelper.getChannel().isEmpty()) PrefsStore.getString2("af_c_id") else AppsFlyerHelper.getChannel()
      // WebHeader takes its values by position, so their order here must match its constructor.
      // Without a last known location, `?.longitude.toString()` yields the text "null", not an
      // empty string. A null AppsFlyer UID becomes "".
      return GsonUtils.toJson(WebHeader(
          "application/json",
          getAppVersionName(context.applicationContext),
          Build.VERSION.RELEASE + "",
          "1",
          Build.BRAND + "#" + Build.MODEL,
          OkashSession.token,
          Country.getDefault().channel,
          UserPrefs.nanoCid,
          "HEAD",
          "0aa3f86d",
          "2269",
          DeviceInfo.getUUID(),
          campaign,
          media_source,
          af_channel,
          af_status,
          install_time,
          af_c_id,
          AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationHolder.application) ?: "",
          GpsLocationHelper.getLastLocation()?.longitude.toString(), GpsLocationHelper.getLastLocation()?.latitude.toString(),
          DeviceInfo.getAndroidId(context),
          BlackBoxManager.getBlackBox()
      ))
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
    // Any exception while building the header leaves the page with null.
    return null
  }

  @Labels("emEncryptSync")
  fun emEncryptSync(data: WebFoundationJsData): String? {
    data.functionData?.let {
      try {
        val requestData = JSONObject(it).optString("data")
        // A missing or empty "data" field gives an empty object, so `{}` is still signed and
        // encrypted. JSON that is not an object makes asJsonObject throw, which the catch turns
        // into null.
        val reqData = if (requestData.isEmpty()) JsonObject() else JsonParser.parseString(requestData).asJsonObject
        // sign the payload, then encrypt it together with the signature
        reqData.addProperty("sign", md5(genSignData(reqData)))
        return CryptoUtil.encrypt(reqData.toString())
      } catch (e: Exception) {
        e.log()
        CrashReporter.getInstance().recordException(e)
      }
    }
    return null
  }

  @Labels("emDecryptSync")
  fun emDecryptSync(data: WebFoundationJsData): String? {
    data.functionData?.let {
      try {
        // A missing "data" field passes "" to decrypt; any failure yields null.
        return CryptoUtil.decrypt(JSONObject(it).optString("data"))
      } catch (e: Exception) {
        e.log()
        CrashReporter.getInstance().recordException(e)
      }
    }
    return null
  }

  @Labels("queryRemoteConfig")
  @Throws(JSONException::class)
  fun queryRemoteConfig(data: WebFoundationJsData): String {
    data.functionData?.let {
      val json = JSONObject(it)
      val key = json.optString("key")
      return ConfigCache.getString(key, "")
    }
    return ""
  }

  @Labels("info1Igree")
  fun info1Igree(data: WebFoundationJsData) {
    try {
      data.functionData?.let {
        val json = JSONObject(it)
        val igreeClientId = json.optString("igreeClientId")
        val igreeNeedFlag = json.optString("igreeNeedFlag")
        // Missing fields become empty values, for example "?igreeClientId=&igreeNeedFlag=".
        OKashWebActivity.startWithUrl(context, WebUrls.infoUrl + "?igreeClientId=$igreeClientId&igreeNeedFlag=$igreeNeedFlag")
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("closeIgreeAndContinueApply")
  fun closeIgreeAndContinueApply(data: WebFoundationJsData) {
    try {
      // Nothing happens without a payload, even though its content is never read.
      data.functionData ?: return
      // The event is posted before the activity finishes, so subscribers hear of the close before
      // this screen goes away.
      EventBus.getDefault().post(CloseIgreeEvent())
      // Unwrapping lets a wrapped context still finish its activity; a non-activity context only
      // posts the event.
      if (ContextUtils.unwrap(context) is Activity) {
        (ContextUtils.unwrap(context) as Activity).finish()
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("closeIgreeAndContinueInfo1")
  fun closeIgreeAndContinueInfo1(data: WebFoundationJsData) {
    try {
      data.functionData ?: return
      EventBus.getDefault().post(CloseInfo1Event())
      if (ContextUtils.unwrap(context) is Activity) {
        (ContextUtils.unwrap(context) as Activity).finish()
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("getFromNative")
  fun getFromNative(data: WebFoundationJsData): String? {
    try {
      data.functionData?.let {
        val json = JSONObject(it)
        val key = json.optString("key")
        // "mobile" and "token" come from the session; any other key, including "" when key is
        // absent, is read from PrefsStore.
        return if (key == "mobile")
          OkashSession.mobile
        else if (key == "token")
          OkashSession.token
        else
          PrefsStore.getString2(key)
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
    return null
  }

  @Labels("homeMenuAction")
  fun homeMenuAction(data: WebFoundationJsData) {
    try {
      data.functionData?.let {
        val fromJson = JSONObject(it)
        val type = fromJson.optString("openType")
        val jumpLink = fromJson.optString("jumpLink")
        // Only a non-empty link with openType "1" to "4" reaches JumpHelper; anything else is
        // ignored silently.
        if (TextUtils.isEmpty(jumpLink).not() && (TextUtils.equals(type, "1") || TextUtils.equals(type, "2") || TextUtils.equals(type, "3") ||
                TextUtils.equals(type, "4"))) {
          ContextUtils.unwrap(context).let {
            if (it is Activity) {
              JumpHelper.openJump(it, type, jumpLink)
            }
          }
        }
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("appToast")
  fun appToast(data: WebFoundationJsData) {
    try {
      data.functionData?.let {
        // The raw functionData string is shown as the toast text, without JSON parsing.
        context.showToast(it)
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("openBack")
  fun openBack(data: WebFoundationJsData) {
    try {
      ContextUtils.unwrap(context).let {
        // When the unwrapped context is not an Activity, the call does nothing.
        if (it !is Activity) return@let

        // Views are changed only on the main thread, so the action bar and listener updates are
        // posted there.
        postOnMainThread {
          val activity = ContextUtils.unwrap(context) as Activity
          val actionBar = activity.findViewById<OKashActionBar>(R.id.action_bar)
          actionBar.setBackHidden(false)
          // While this listener is set, Back walks the web history before leaving the page;
          // closeBack removes it.
          webView.setOnKeyListener(BackKeyListener(this))
        }
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("closeBack")
  fun closeBack(data: WebFoundationJsData) {
    try {
      context.let {
        // Unlike openBack, this checks the context itself rather than its unwrapped form before
        // acting.
        if (it !is Activity) return@let
        postOnMainThread {
          val activity = ContextUtils.unwrap(context) as Activity
          val actionBar: OKashActionBar = activity.findViewById(R.id.action_bar)
          actionBar.setBackHidden(true)
          // Without the listener, Back key events are no longer intercepted by the web view.
          webView.setOnKeyListener(null)
        }
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }

  @Labels("callBvnDialNum")
  fun callBvnDialNum(data: WebFoundationJsData) {
    try {
      data.functionData?.let {
        val dialNumber = JSONObject(it).optString("dialNumber")
        // Uri.encode escapes characters such as '#' so they stay part of the number; ACTION_DIAL
        // opens the dialer prefilled without placing the call.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + Uri.encode(dialNumber)))
        // NEW_TASK lets startActivity work even when context is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // Checking for a handler first avoids ActivityNotFoundException on devices without a
        // dialer; in that case nothing happens.
        if (context.packageManager.resolveActivity(intent, 0) != null) {
          context.startActivity(intent)
        }
      }
    } catch (e: Exception) {
      e.log()
      CrashReporter.getInstance().recordException(e)
    }
  }
}
