/*
 * Defines the steps a WebView setup strategy follows: configure, attach the WebView, install a
 * client, load the page and release. match lets a caller choose an implementation by a numeric
 * code.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

/**
 * WebView生命周期
 */
interface IWebViewInit : KeepNoProguard {
    /**
     * 构造WebView
     */
    fun init(
        context: Context?,
        url: String,
        userAgent: String,
        webViewCookie: String,
        headMap: Map<String, String>
    )

    /**
     * 获取WebView
     */
    fun getHostWebView(webview: WebView)

    /**
     * 设置WebViewClient
     */
    fun setWebViewClient(webViewClient: WebViewClient?)

    /**
     * 获取WebViewClient
     */
    fun getWebViewClient(): WebViewClient?

    /**
     * 加载链接
     */
    fun loadUrl()

    /**
     * 释放
     */
    fun onDestroy()

    /**
     * 返回值用于支持Sonic
     */
    fun match(code: Int): Boolean

    /**
     * Codes compared in match; DefaultWebView answers only to default.
     */
    companion object {
        const val default = 0
        const val sonic = 1
    }
}
