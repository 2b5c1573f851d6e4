/*
 * Collects device facts into a MobileInfoReq, turns it into JSON, gzips and Base64-encodes it, and
 * posts it to three endpoints from a single background executor. uploadCommonInfoAsync is
 * throttled per scene by due() and gated by a server check call; the other two send every time.
 * The advertising id is fetched on the same executor and cached in gaid, so the first payloads may
 * carry an empty id. Every failure is caught and handed to CrashReporter instead of reaching the
 * caller.
 */
package team.okash.module.riskcontrol

import android.content.Context
import android.os.Build
import com.bridenia.cash.credit.okash.common.util.getAppVersionName
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import team.okash.ApiServiceFactory
import unnamed.ApplicationHolder
import unnamed.Base64Utils
import unnamed.BlackBoxManager
import unnamed.CheckUploadRequest
import unnamed.CrashReporter
import unnamed.DeviceInfoUtils
import unnamed.EncodedRequestBody
import unnamed.GzipUtils
import unnamed.JsonUtils
import unnamed.MobileInfoReq
import unnamed.UserPrefs
import unnamed.logTagged

/**
 * Sends the device's risk facts to the backend at the points of the loan flow that ask for it
 * (launch, profile pages, bank account and card, apply, repay). Uploads run on one background
 * thread; a scene is uploaded at most once per [uploadIntervalMillis], and only when the server's
 * upload check says it wants one.
 */
object OKashRiskControlManager {

    /** How long one upload may take; cut down when memory runs out (OKashConfigListener). */
    @Volatile
    var requestTimeoutMillis = 10_000L

    /** The least time between two uploads of the same scene; cut down with the timeout. */
    @Volatile
    var uploadIntervalMillis = 60_000L

    /**
     * One thread runs the uploads and the advertising id lookup in order, so none of them overlap
     * and none runs on the caller's thread.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Read and written only inside the synchronized due().
     */
    private val lastUploads = HashMap<String, Long>()

    @Volatile
    private var gaid: String = ""

    /** Uploads the common device facts for this scene (/auth/api/v1/info/upload). */
    fun uploadCommonInfoAsync(scene: String) {
        executor.execute {
            // The scene is stamped before any request is made, so even a failed or skipped upload
            // blocks that scene for the interval.
            if (!due(scene)) return@execute
            runCatching {
                val api = ApiServiceFactory()
                val check = api.checkInfoUpload(CheckUploadRequest()).execute().body()
                // A null body, a failed check or an upload flag other than true means nothing is
                // uploaded.
                if (check?.isSuccess() == true && check.body?.upload == true) {
                    api.uploadInfo(encode(buildInfo(scene))).execute()
                }
            }.onFailure { CrashReporter.getInstance().recordException(it) }
        }
    }

    /** Uploads the facts of a profile step for the risk assessment (/api/v3/auth/upload). */
    fun uploadRiskInfoAsync(scene: String) {
        executor.execute {
            // No throttling here: each call queues one upload.
            runCatching {
                ApiServiceFactory().uploadAuthV3(encode(buildInfo(scene))).execute()
            }.onFailure { CrashReporter.getInstance().recordException(it) }
        }
    }

    /** Reports a risk data point of the user's action (/api/v2/data/penetrate). */
    fun collect(scene: String) {
        executor.execute {
            runCatching {
                ApiServiceFactory().reportPenetrate(encode(buildInfo(scene))).execute()
            }.onFailure { CrashReporter.getInstance().recordException(it) }
        }
    }

    /** The Google advertising id, read once in the background; "" until it is known. */
    fun getGaid(context: Context): String {
        // While the id is still empty, every call queues another lookup and returns the empty
        // value.
        if (gaid.isEmpty()) {
            val appContext = context.applicationContext
            // A null id is stored as empty, so later calls keep retrying.
            executor.execute {
                runCatching { AdvertisingIdClient.getAdvertisingIdInfo(appContext).id }
                    .onSuccess { gaid = it ?: "" }
                    .onFailure { logTagged("OKashRiskControlManager", it) }
            }
        }
        return gaid
    }

    @Synchronized
    private fun due(scene: String): Boolean {
        val now = System.currentTimeMillis()
        val last = lastUploads[scene]
        if (last != null && now - last < uploadIntervalMillis) return false
        lastUploads[scene] = now
        return true
    }

    /**
     * The upload methods call this on the executor thread. It reads gaid as it is at that moment
     * and swaps null Build fields for empty strings.
     */
    fun buildInfo(scene: String): MobileInfoReq {
        val context = ApplicationHolder.application
        return MobileInfoReq(
            scene = scene,
            deviceId = DeviceInfoUtils.getUUID(),
            androidId = DeviceInfoUtils.getAndroidId(context),
            gaid = gaid,
            blackBox = BlackBoxManager.getBlackBox(),
            brand = Build.BRAND ?: "",
            model = Build.MODEL ?: "",
            osVersion = Build.VERSION.RELEASE ?: "",
            appVersion = getAppVersionName(context),
            channel = UserPrefs.nanoCid,
            timestamp = System.currentTimeMillis(),
        )
    }

    /**
     * The steps are JSON, then gzip, then Base64, so reading the body back means undoing them in
     * reverse order.
     */
    private fun encode(info: MobileInfoReq): EncodedRequestBody =
        EncodedRequestBody(Base64Utils.encode(GzipUtils.compress(JsonUtils.convertToStringWithoutEncoding(info))))
}
