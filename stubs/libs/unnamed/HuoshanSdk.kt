package unnamed

import android.app.Application
import java.util.UUID
import org.json.JSONObject

/*
 * STAND-IN, not the vendor SDK: the Huoshan (ByteDance AppLog + A/B) SDK that HuoshanManager and
 * OPayCombinationDataGenerator call is served by no package registry. This plain stand-in keeps
 * what the app sets (config, vid, params, listeners), gives the device stable ids for the process,
 * sends nothing anywhere and answers every A/B lookup with the default the app passes in.
 */

/** Callbacks the SDK makes when ids or remote configs change. */
interface HuoshanEventListener {
    fun onVidChanged(oldVid: String?, newVid: String?)
    fun onRemoteConfigFetched(success: Boolean, result: JSONObject?)
    fun onRemoteAbConfigFetched(success: Boolean, result: JSONObject?)
    fun onDeviceIdsChanged(newDid: String?, newIid: String?, newDids: String?)
    fun onSsidChanged(isNew: Boolean, did: String?, iid: String?, anonymousId: String?, odid: String?, oldSsid: String?, newSsid: String?)
}

/** Start-up settings of the SDK. */
class HuoshanConfig(val appId: String, val channel: String) {
    var abTestUrl: String? = null
        private set
    var debugMode = false
    var isAbEnabled = false
    var isLogEnabled = false
    var errorHandler: ((String, Throwable?) -> Unit)? = null
    var userUniqueId: String? = null

    fun setAbTestUrl(url: String) {
        abTestUrl = url
    }
}

/** Builds the A/B endpoint from a domain (the second argument, a region, is unused here). */
object AbTestUrls {
    fun getUrl(domain: String, region: String?): String = domain.trimEnd('/')
}

object HuoshanSdk {
    private val listeners = mutableListOf<HuoshanEventListener>()
    private var enabled = false
    private var config: HuoshanConfig? = null
    private var did = ""
    private var iid = ""
    private var ssid = ""
    private var vid: String? = null

    /** The last attribution params sent, as the app set them. */
    var lastParams: JSONObject? = null
        private set

    fun addEventListener(listener: HuoshanEventListener) {
        listeners.add(listener)
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun init(application: Application, config: HuoshanConfig) {
        this.config = config
        if (vid == null) vid = config.userUniqueId
        // Ids here are random UUIDs made at once during init, so only listeners added beforehand
        // hear onDeviceIdsChanged, with newDids null; the vendor SDK obtains them later,
        // asynchronously, from its device registration with its server.
        if (did.isEmpty()) {
            did = UUID.randomUUID().toString()
            iid = UUID.randomUUID().toString()
            ssid = UUID.randomUUID().toString()
            listeners.forEach { it.onDeviceIdsChanged(did, iid, null) }
        }
    }

    fun getDid(): String = did

    fun getIid(): String = iid

    fun getSsid(): String = ssid

    fun getSdkVersion(): String = "stand-in"

    fun sendParams(params: JSONObject) {
        lastParams = params
    }

    fun setVid(newVid: String?) {
        val old = vid
        vid = newVid
        if (old != newVid) listeners.forEach { it.onVidChanged(old, newVid) }
    }

    /** No experiments are served: the default the app passes is the answer. */
    fun <T> getAbConfig(key: String, defaultValue: T): T = defaultValue
}
