/*
 * Serves as the native side of a WebView JavaScript bridge. Each public method tagged with @Names
 * handles one named call from page script and reads its arguments from the JSON string in
 * functionData. attach must run first, because it sets the lateinit context and webView that
 * nearly every handler uses. Handlers that return data pass it through callback, which finds the
 * page function name in the same JSON and runs it via loadUrl. Contract downloads go through the
 * lazily built api, then saveFile writes the stream on the disk executor and returns to the main
 * thread.
 */
package team.okash.module.web

import com.bridenia.cash.credit.okash.common.util.getAppVersionCode
import com.bridenia.cash.credit.okash.common.util.getAppVersionName

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.webkit.WebView
import android.widget.Toast

import com.appsflyer.AppsFlyerLib
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.bridenia.cash.credit.okash.common.network.ApiService
import com.bridenia.cash.credit.okash.common.provider.channel.Country
import com.bridenia.cash.credit.okash.common.util.getAppVersionName
import com.bridenia.cash.credit.okash.common.webview.IWebDelegate
import com.bridenia.cash.credit.okash.common.webview.WebFoundationJsData
import com.bridenia.cash.credit.okash.core.util.doNothing

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.Type
import java.math.BigDecimal

import org.json.JSONObject

import team.okash.analytics.OKashAnalytics
import team.okash.api.RetrofitService
import team.okash.base.OKashBaseActivity
import team.okash.utils.callPhone
import team.okash.utils.openGooglePlay
import team.okash.utils.openMap
import team.okash.utils.openUriOrStore
import team.okash.utils.openUrl
import team.okash.utils.showToast

import unnamed.AppExecutors
import unnamed.AppsFlyerHelper
import unnamed.ApplicationHolder
import unnamed.BlackBoxManager
import unnamed.BroadcastHelper
import unnamed.CryptoUtil
import unnamed.ContractDownloadReq
import unnamed.ContractErrorEvent
import unnamed.DeviceInfoUtils
import org.greenrobot.eventbus.EventBus
import unnamed.CrashReporter
import unnamed.GpsLocationHelper
import unnamed.GsonUtils
import unnamed.LocationInfo
import unnamed.md5
import unnamed.Names
import unnamed.OKashApi2
import unnamed.OkashSession
import unnamed.PrefsStore
import unnamed.R
import unnamed.genSignData
import unnamed.UserPrefs
import unnamed.WebHeader
import unnamed.isLogEnabled
import unnamed.logTagged
import unnamed.postOnMainThread
import unnamed.toPairArray
import unnamed.ContextUtils

class OKashWebDelegate : IWebDelegate() {

    /**
     * Set only by attach. Reading it before attach throws UninitializedPropertyAccessException,
     * which most handlers catch and report.
     */
    lateinit var context: Context
    /**
     * Every value sent back to the page goes through this view in callback, and attach is the only
     * place it is set.
     */
    lateinit var webView: WebView
    /**
     * Supplies the disk I/O executor that saveFile copies downloads on.
     */
    var appExecutors = AppExecutors()

    /**
     * Built on first use, so the Retrofit service is only created when a contract download is
     * first requested. It uses the client without encryption.
     */
    private val api: OKashApi2 by lazy {
        RetrofitService.createService(
            OKashApi2::class.java,
            RetrofitService.noEncryptClient
        )
    }

    /**
     * Takes the context from the WebView, so it may be a wrapper rather than the Activity itself.
     * That is why the handlers call ContextUtils.unwrap before casting.
     */
    override fun attach(webView: WebView) {
        context = webView.context
        this.webView = webView
    }

    /**
     * Returns the app version name to the page through callback, so functionData must carry the
     * callback name.
     */
    @Names("getVersionName")
    fun getVersionName(webFoundationJsData: WebFoundationJsData) {
        try {
            val versionName = getAppVersionName(context)
            callback(webFoundationJsData, versionName)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Expects functionData like {"label":"x","content":"y"}. optString yields an empty string for
     * a missing key, so a request without content copies empty text. A clipboard failure is only
     * logged, while a JSON parse failure reaches the outer catch and is reported.
     */
    @Names("copy2Clipboard")
    fun copy2Clipboard(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {
                val jsonObject = JSONObject(it)
                val label = jsonObject.optString("label")
                val content = jsonObject.optString("content")
                try {
                    copyToClipboard(label, content)
                } catch (e: Exception) {
                    log(e)
                }
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Shows the success toast only after setPrimaryClip returns without throwing.
     */
    private fun copyToClipboard(label: String, content: String) {
        val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clipData = ClipData.newPlainText(label, content)
        clipboardManager.setPrimaryClip(clipData)
        showToast(context, context.getString(R.string.okash_copy_success))
    }

    /**
     * Does the same work as copy2Clipboard inline but has no try/catch, so malformed JSON or a
     * clipboard failure propagates out of this handler.
     */
    @Names("copyToClipboard")
    fun copyToClipboard(webFoundationJsData: WebFoundationJsData) {
        val fData = webFoundationJsData.functionData
        fData?.let {
            val jsonObject = JSONObject(it)
            val label = jsonObject.optString("label")
            val content = jsonObject.optString("content")
            val clipboardManager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(label, content)
            clipboardManager.setPrimaryClip(clipData)
            showToast(context, context.getString(R.string.okash_copy_success))

        }
    }

    /**
     * Gathers the client's header values into a WebHeader, serialises it with GsonUtils and
     * returns the JSON string to the page via callback.
     */
    @Names("getClientHeader")
    fun getClientHeader(webFoundationJsData: WebFoundationJsData) {
        try {

            // Each attribution value prefers the live AppsFlyerHelper result and falls back to a
            // copy kept in PrefsStore when that is empty. For example, an empty ad-set result
            // yields the stored "af_channel" value as channelId.
            val campaign = if (AppsFlyerHelper.getMediaSource().isEmpty())
                PrefsStore.getString2("campaign")
            else AppsFlyerHelper.getMediaSource()
            val mediaSource = if (AppsFlyerHelper.getCampaign().isEmpty())
                PrefsStore.getString2("media_source")
            else AppsFlyerHelper.getCampaign()
            val channelId = if (AppsFlyerHelper.getAdSet().isEmpty())
                PrefsStore.getString2("af_channel")
            else AppsFlyerHelper.getAdSet()
            val status = if (AppsFlyerHelper.getAdContent().isEmpty())
                PrefsStore.getString2("af_status")
            else AppsFlyerHelper.getAdContent()
            val installTime = if (AppsFlyerHelper.getAdId().isEmpty())
                PrefsStore.getString2("install_time")
            else AppsFlyerHelper.getAdId()
            val channel = if (AppsFlyerHelper.getChannel().isEmpty())
                PrefsStore.getString2("af_c_id")
            else AppsFlyerHelper.getChannel()
            val versionName = getAppVersionName(context.applicationContext)
            val osVersion = android.os.Build.VERSION.RELEASE + ""
            val token = OkashSession.token
            val requestCommon = Country.getDefault().channel
            val nanoCid = UserPrefs.nanoCid
            val deviceID = DeviceInfoUtils.getUUID()
            val deviceModel = android.os.Build.BRAND + "#" + android.os.Build.MODEL
            // Falls back to an empty string when AppsFlyer returns no UID.
            val key = AppsFlyerLib.getInstance().getAppsFlyerUID(ApplicationHolder.application) ?: ""
            // With no last location the safe call yields null, and toString turns it into the text
            // "null" for both coordinates.
            val longitude = GpsLocationHelper.getLastLocation()?.longitude.toString()
            val latitude = GpsLocationHelper.getLastLocation()?.latitude.toString()
            val androidId = DeviceInfoUtils.getAndroidId(context)
            val toString = BlackBoxManager.getBlackBox()
            // Every field is passed by position, so this order must match the WebHeader
            // constructor exactly.
            val header = GsonUtils.convertToStringWithoutEncoding(
                WebHeader(
                    "application/json", versionName, osVersion, "1", deviceModel, token,
                    requestCommon, nanoCid, "HEAD", "0aa3f86d", "2269", deviceID,
                    mediaSource, campaign, channelId, status, installTime, channel,
                    key, longitude, latitude, androidId, toString
                )
            )
            callback(webFoundationJsData, header)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Sends the shared analytics fields to the page as one JSON string.
     */
    @Names("getAnalyticsCommonJson")
    fun getAnalyticsCommonJson(webFoundationJsData: WebFoundationJsData) {
        try {
            val jsonData = OKashAnalytics.buildCommonJson().toString()
            callback(webFoundationJsData, jsonData)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * With no last known location the page receives a LocationInfo left at its own default values.
     */
    @Names("getLocation")
    fun getLocation(webFoundationJsData: WebFoundationJsData) {
        try {
            val locations = GpsLocationHelper.getLastLocation()
            var gps = LocationInfo()
            // The location is read once, so latitude and longitude come from the same fix.
            locations?.let {
                gps = LocationInfo().apply {
                    this.latitude = locations.latitude
                    this.longitude = locations.longitude
                }
            }
            val jsonData = GsonUtils.convertToStringWithoutEncoding(gps)
            callback(webFoundationJsData, jsonData)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Writes the page's message to the log only when logging is enabled. Otherwise the call is
     * ignored.
     */
    @Names("debugLog")
    fun debugLog(webFoundationJsData: WebFoundationJsData) {
        try {
            if (isLogEnabled()) {
                val fData = webFoundationJsData.functionData
                fData?.let {
                    log(it)
                }
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * A null functionData becomes an empty URL, which is passed to openUrl as is.
     */
    @Names("openLocalWebUrl")
    fun openLocalWebUrl(webFoundationJsData: WebFoundationJsData) {
        try {
            val url = webFoundationJsData.functionData ?: ""
            team.okash.utils.openUrl(url, context)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Finishes the hosting Activity. If the context does not unwrap to an Activity, the call does
     * nothing.
     */
    @Names("closePage")
    fun closePage(webFoundationJsData: WebFoundationJsData) {
        try {
            if (ContextUtils.unwrap(context) is Activity)
                (ContextUtils.unwrap(context) as Activity).finish()
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Sends the status-change broadcast before finishing the Activity, so receivers get it even
     * though the page closes.
     */
    @Names("refreshOrder")
    fun refreshOrder(webFoundationJsData: WebFoundationJsData) {
        try {
            BroadcastHelper.sendActionType("team.okash.actionstatus_changed")
            if (ContextUtils.unwrap(context) is Activity)
                (ContextUtils.unwrap(context) as Activity).finish()
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }
    /**
     * Unlike closePage, this finishes the Activity only when the page passed some functionData.
     * The content itself is never read.
     */
    @Names("refreshOKLoanOffer")
    fun refreshOKLoanOffer(webFoundationJsData: WebFoundationJsData) {
        try {
            if (webFoundationJsData.functionData == null) return

            if (ContextUtils.unwrap(context) is Activity) {
                (ContextUtils.unwrap(context) as Activity).finish()
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Shows the page's text as a toast and posts a ContractErrorEvent on the default EventBus. A
     * null functionData does neither.
     */
    @Names("contractError")
    fun contractError(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData ?: return
            showToast(context, fData)
            EventBus.getDefault().post(ContractErrorEvent())
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Stores page values under an "h5_" prefix, so key "step" becomes "h5_step". Page writes
     * therefore never land on the unprefixed keys that getFromNative reads.
     */
    @Names("save2Storage")
    fun save2Storage(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {
                val jsonObject = JSONObject(it)
                val key = jsonObject.optString("key")
                val value = jsonObject.optString("value")
                PrefsStore.putString2("h5_$key", value)
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Reads back what save2Storage wrote and uses the request's "value" as the default. A missing
     * "value" makes the default an empty string.
     */
    @Names("getFromStorage")
    fun getFromStorage(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {
                val jsonObject = JSONObject(it)
                val key = jsonObject.optString("key")
                val defValue = jsonObject.optString("value")
                val value = PrefsStore.getString2("h5_$key", defValue)
                callback(webFoundationJsData, value)
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * The keys "mobile" and "token" come from OkashSession. Any other key is read from PrefsStore
     * without the "h5_" prefix.
     */
    @Names("getFromNative")
    fun getFromNative(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {
                val jsonObject = JSONObject(it)
                val key = jsonObject.optString("key")
                val value = if (key == "mobile") OkashSession.mobile
                else if (key == "token") OkashSession.token
                else PrefsStore.getString2(key)
                callback(webFoundationJsData, value)
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Unlike openLocalWebUrl, this reads the "url" field from the JSON and opens it in a new
     * OKashWebActivity.
     */
    @Names("openUrl")
    fun openUrl(webFoundationJsData: WebFoundationJsData) {
        val fData = webFoundationJsData.functionData ?: return
        try {
            val data = JSONObject(fData)
            val url = data.optString("url")
            OKashWebActivity.startWithUrl(context, url)
        } catch (e: Exception) {
            log(e)
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Requests the contract for protocolNo and saves it as <contractName>.pdf in a contract folder
     * under the app's external files directory. A non-200 code, a null body or a name that
     * resolves outside that folder leaves nothing written.
     */
    @Names("downOKLocalPDF")
    fun downOKLocalPDF(webFoundationJsData: WebFoundationJsData) {
        try {
            val data = webFoundationJsData.functionData ?: return
            val jsonObject = JSONObject(data)
            val protocolNo = jsonObject.optString("protocolNo")
            val contractName = jsonObject.optString("contractName")
            ApiService.wrapCall(api.downloadContract(ContractDownloadReq(protocolNo)))
                .subscribe(fun(response: retrofit2.Response<InputStream?>) {
                    if (response.code() == 200 && response.body() != null) {
                        // mkdirs creates the contract folder on the first download.
                        val filePath = context.getExternalFilesDir(null)
                        val file = File(filePath, "contract")
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        // contractName comes straight from the page, so the resolved file is
                        // checked against the folder before anything is written.
                        val pdf = File(file, "$contractName.pdf")
                        if (!isInsideFolder(file, pdf)) {
                            doNothing()
                            return
                        }
                        // The FileOutputStream is opened here and closed by saveFile's use block
                        // after the copy.
                        saveFile(response.body()!!, FileOutputStream(pdf)) {
                            Toast.makeText(context, context.getString(R.string.okash_copy_success), Toast.LENGTH_LONG).show()
                            loading(false)
                        }
                    } else {
                        doNothing()
                    }

                })
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Runs the same flow as downOKLocalPDF under a different bridge name, so a change to one
     * should be made in both.
     */
    @Names("downLocalPDF")
    fun downloadContract(webFoundationJsData: WebFoundationJsData) {
        try {
            val data = webFoundationJsData.functionData ?: return
            val jsonObject = JSONObject(data)
            val protocolNo = jsonObject.optString("protocolNo")
            val contractName = jsonObject.optString("contractName")
            ApiService.wrapCall(api.downloadContract(ContractDownloadReq(protocolNo)))
                .subscribe(fun(response: retrofit2.Response<InputStream?>) {
                    if (response.code() == 200 && response.body() != null) {
                        val filePath = context.getExternalFilesDir(null)
                        val file = File(filePath, "contract")
                        if (!file.exists()) {
                            file.mkdirs()
                        }
                        val pdf = File(file, "$contractName.pdf")
                        if (!isInsideFolder(file, pdf)) {
                            doNothing()
                            return
                        }
                        saveFile(response.body()!!, FileOutputStream(pdf)) {
                            Toast.makeText(context, context.getString(R.string.okash_copy_success), Toast.LENGTH_LONG).show()
                            loading(false)
                        }
                    } else {
                        doNothing()
                    }

                })
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and requires a separator
     * after the folder path. For folder /a/contract, the name "../x" resolves to /a/x.pdf and
     * returns false. The separator also keeps a sibling such as /a/contractX from matching by
     * prefix.
     */
    private fun isInsideFolder(folder: File, target: File): Boolean {
        val folderPath = folder.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(folderPath + File.separator)
    }

    /**
     * Only an OKashBaseActivity host has the clickable loader, so any other host ignores the call.
     */
    private fun loading(show: Boolean) {
        if (ContextUtils.unwrap(context) is OKashBaseActivity) {
            (ContextUtils.unwrap(context) as OKashBaseActivity).showClickableLoader(show)
        }
    }

    // Copies the stream on the disk executor and runs saveDown on the main thread when done
    private fun saveFile(ins: InputStream, fos: OutputStream, saveDown: () -> Unit) {
        try {
            appExecutors.getDiskIO().execute {
                try {
                    // Copies in 2 KB chunks. read returns -1 at end of stream, which ends the
                    // loop.
                    val buffer = ByteArray(1024 * 2)
                    var read: Int
                    // Both use blocks close their streams even if a read or write throws. The
                    // exception then reaches the catch below, so saveDown does not run.
                    ins.use { bis ->
                        fos.use {
                            read = bis.read(buffer)
                            while (read != -1) {
                                it.write(buffer, 0, read)
                                read = bis.read(buffer)
                            }

                            it.flush()
                            // saveDown shows a toast and touches the host Activity, so it is
                            // posted to the main thread rather than run on the disk thread.
                            postOnMainThread {
                                saveDown.invoke()
                            }
                        }
                    }
                } catch (e: Exception) {
                    CrashReporter.getInstance().recordException(e)
                }
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        } finally {
            try {
                loading(false)
            } catch (e: Exception) {
                CrashReporter.getInstance().recordException(e)
            }
        }
    }

    /**
     * Returns a fixed inner version code string that does not depend on the installed package
     * version.
     */
    @Names("getInnerVersionCode")
    fun getInnerVersionCode(webFoundationJsData: WebFoundationJsData) {
        try {
            callback(webFoundationJsData, "105")
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Has no try/catch, so a failure inside callPhone propagates out of this handler. functionData
     * is passed through even when it is null.
     */
    @Names("dialNumber")
    fun dialNumbers(webFoundationJsData: WebFoundationJsData) {
        val fData = webFoundationJsData.functionData
        callPhone(context, fData)
    }

    /**
     * Ignores functionData and hands the app's package name and a fixed store address to
     * openGooglePlay.
     */
    @Names("openGooglePlay")
    fun openGooglePlay(webFoundationJsData: WebFoundationJsData) {
        try {
            val googlePlayType = "https://play.google.com/store/apps/details?id=com.bridenia.cash.credit.okash.nigeria"
            team.okash.utils.openGooglePlay(context.applicationContext, context.applicationContext?.packageName, googlePlayType)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * The cast throws ClassCastException when the context does not unwrap to an Activity. The
     * catch reports it, and nothing is opened.
     */
    @Names("openOPay")
    fun openOPay(webFoundationJsData: WebFoundationJsData) {
        try {
            val deepLinkStr = webFoundationJsData.functionData
            openUriOrStore(ContextUtils.unwrap(context) as Activity, deepLinkStr ?: "")
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Opens a fixed deep link through openUriOrStore and ignores functionData.
     */
    @Names("openCashOut")
    fun openCashOut(webFoundationJsData: WebFoundationJsData) {
        try {
            val cashOutPkg = "otravel://schemedispatcher?action=otravel://cashout/entrance"
            val activity = ContextUtils.unwrap(context) as Activity
            openUriOrStore(activity, cashOutPkg)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Expects {"lat":"...","lng":"..."}. A missing field gives an empty string, which BigDecimal
     * rejects with NumberFormatException, so the map is never opened.
     */
    @Names("openWebGoogleMap")
    fun openWebGoogleMap(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData ?: return
            val jsonObject = JSONObject(fData)
            val latInt = jsonObject.optString("lat")
            val lat = BigDecimal(latInt)
            val lngInt = jsonObject.optString("lng")
            val lng = BigDecimal(lngInt)
            openMap(context, lat, lng)
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Adds a "sign" field holding the MD5 of genSignData's output to the page's "data" object,
     * then encrypts the whole object with CryptoUtil. On any failure the page still gets a
     * callback, carrying an empty string.
     */
    @Names("emEncrypt")
    fun emEncrypt(webFoundationJsData: WebFoundationJsData) {
        val fData = webFoundationJsData.functionData
        fData?.let {
            try {
                val jsonObject = JSONObject(it)
                val requestData = jsonObject.optString("data")
                // An empty or absent "data" starts from an empty object, so the result still
                // carries a sign.
                val reqData: JsonObject = if (requestData.isEmpty()) {
                    JsonObject()
                } else {
                    JsonParser().parse(requestData).asJsonObject
                }
                log("emEncrypt json：$reqData")

                // The sign is computed before "sign" is added, so it covers only the fields the
                // page sent.
                val signSource = genSignData(reqData)
                log("emEncrypt signSrc：$signSource")

                val signMd5 = md5(signSource)
                log("emEncrypt signMd5：$signMd5")
                reqData.addProperty("sign", signMd5)
                log("emEncrypt：$reqData")

                val emEncrypt = CryptoUtil.encrypt(reqData.toString())
                log("emEncrypt result：$emEncrypt")

                callback(webFoundationJsData, emEncrypt)
            } catch (e: Exception) {
                log(e)
                CrashReporter.getInstance().recordException(e)
                callback(webFoundationJsData, "")
            }
        }
    }

    /**
     * Decrypts the "data" string with CryptoUtil. A null result or any exception is returned to
     * the page as an empty string.
     */
    @Names("emDecrypt")
    fun emDecrypt(webFoundationJsData: WebFoundationJsData) {
        val fData = webFoundationJsData.functionData
        fData?.let {
            try {
                val jsonObject = JSONObject(it)
                val dataStr = jsonObject.optString("data")

                log("emDecrypt source：$dataStr")
                val emEncrypt = CryptoUtil.decrypt(dataStr)
                log("emDecrypt result：$emEncrypt")

                callback(webFoundationJsData, emEncrypt ?: "")
            } catch (e: Exception) {
                log(e)
                CrashReporter.getInstance().recordException(e)
                callback(webFoundationJsData, "")
            }
        }
    }

    /**
     * Sends the same payload to both trackLocalEvent and reportOpayEvent, whereas OKonOPayEvent
     * calls only the latter.
     */
    @Names("onEvent")
    fun onEvent(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {
                OKashAnalytics.trackLocalEvent(it)
                OKashAnalytics.reportOpayEvent(it)
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    @Names("OKonOPayEvent")
    fun OKonOPayEvent(webFoundationJsData: WebFoundationJsData) {
        try {
            val fData = webFoundationJsData.functionData
            fData?.let {

                OKashAnalytics.reportOpayEvent(it)
            }
        } catch (e: Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    /**
     * Expects {"eventName":..., "eventParams":{...}} and spreads the parameter map into
     * reportOpayEvent as key-value pairs. Gson reads numbers in a Map<String, Any> as Double, so 3
     * arrives as 3.0. A missing eventParams leaves Gson without a map, and the resulting exception
     * is reported.
     */
    @Names("OKonOPayEventParams")
    fun OKonOPayEventParams(webFoundationJsData: WebFoundationJsData){
        try {
            if (webFoundationJsData.functionData != null) {
                webFoundationJsData.functionData?.let {
                    val jsonObject = JSONObject(it)
                    val name = jsonObject.optString("eventName");
                    val mapType: Type = MapTypeToken().type
                    val params: Map<String, Any> = Gson().fromJson(jsonObject.optString("eventParams"), mapType)
                    OKashAnalytics.reportOpayEvent(name, *params.toList().toTypedArray())
                }
            }
            } catch (e:Exception) {
            CrashReporter.getInstance().recordException(e)
        }
    }

    // Calls the JS function named by "callback" (or "callbackName") in the request with the given value
    private fun callback(functionData: WebFoundationJsData, value: String) {
        // When functionData is null nothing is sent, since the callback name itself lives in that
        // JSON.
        functionData.functionData?.let {
            val jsonObject = JSONObject(it)
            // The "callback" key wins, and "callbackName" is read only when "callback" is absent
            // or empty. With logging enabled, a request naming neither key throws
            // IllegalStateException up to the calling handler.
            var callback = jsonObject.optString(CALLBACK, "")
            if (callback.isEmpty()) {
                callback = jsonObject.optString(CALLBACK_NAME, "")
                if (callback.isEmpty() && isLogEnabled()) {
                    throw IllegalStateException("callbackName should not be null or empty")
                }
            }
            // Backslashes are escaped first, so the backslashes added for quotes and line breaks
            // are not doubled. For example, it's becomes it\'s and a newline becomes \n, which
            // keeps the value a valid single-quoted JS string.
            val escaped = value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r")
            // Runs the named function through a javascript: URL, passing the value as its single
            // string argument.
            webView.loadUrl("javascript:$callback('$escaped')")
        }
    }

    private fun log(obj: Any?) {
        logTagged("WebView --->", obj)
    }

    /**
     * Subclassing TypeToken keeps the Map<String, Any> type argument available at runtime, which
     * Gson needs to build the map.
     */
    class MapTypeToken : TypeToken<Map<String, Any>>()

    /**
     * Names of the keys that callback reads from the request JSON to find the page function.
     */
    companion object {
        const val CALLBACK = "callback"
        const val CALLBACK_NAME = "callbackName"
    }

}
