/*
 * Runs the plain IWebViewInit flow: init stores the URL, headers, context and other settings,
 * getHostWebView supplies the WebView, setWebViewClient wraps the given client in
 * CommonWebViewClient and installs it, and loadUrl loads the page. The calls must come in that
 * order, because webView, url and headMap are lateinit and throw if read before they are assigned.
 * match accepts only the default code.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.content.Context
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.logTagged

/**
 * 普通WebView生命周期
 */
class DefaultWebView : IWebViewInit {
    private lateinit var webView: WebView
    private lateinit var url: String
    private var context: Context? = null
    private lateinit var headMap: Map<String, String>
    private var userAgent: String = ""
    private var webCommonViewClient: WebViewClient? = null
    private var webViewCookie: String = ""
    override fun init(
        context: Context?,
        url: String,
        userAgent: String,
        webViewCookie: String,
        headMap: Map<String, String>
    ) {
        this.context = context
        this.url = url
        this.userAgent = userAgent
        this.webViewCookie = webViewCookie
        this.headMap = headMap
    }

    override fun getHostWebView(webview: WebView) {
        this.webView = webview
    }

    override fun setWebViewClient(webViewClient: WebViewClient?) {
        // Uses the context stored by init, so init must run first for the wrapper to be able to
        // open external links.
        webCommonViewClient = CommonWebViewClient(webViewClient, context)
        webView.webViewClient = webCommonViewClient ?: return
    }

    override fun getWebViewClient(): WebViewClient? {
        return webCommonViewClient
    }

    override fun loadUrl() {
        // Headers are passed only when there are some; an empty map uses the plain loadUrl
        // overload.
        if (headMap.isNotEmpty()) {
            webView.loadUrl(url, headMap)
        } else {
            webView.loadUrl(url)
            logTagged("web_foundation", "defaultLoad")
        }
    }

    override fun onDestroy() {
    }

    override fun match(code: Int): Boolean {
        return code == IWebViewInit.default
    }
}
