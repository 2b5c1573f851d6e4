/*
 * Holds the settings used to open a web page: URL, extra headers, cookie, user agent, cache mode
 * and title options. Each Gson name matches the field name.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.webkit.WebSettings
import com.google.gson.annotations.SerializedName
import java.io.Serializable

open class WebFoundationData(url: String) : Serializable {


    @SerializedName("headerMap")
    open var headerMap: Map<String, String>? = null
    @SerializedName("url")
    var url: String = url

    @SerializedName("cacheMode")
    open var cacheMode: Int = WebSettings.LOAD_NO_CACHE

    @SerializedName("cookie")
    open var cookie: String = ""

    @SerializedName("userAgent")
    open var userAgent: String = ""

    @SerializedName("title")
    open var title: String = ""

    @SerializedName("isShowTitle")
    open var isShowTitle = true

    @SerializedName("changeableTitle")
    open var changeableTitle = true
}
