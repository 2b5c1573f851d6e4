/*
 * Wraps an optional WebViewClient. When a delegate is given, URL-override decisions go to it;
 * otherwise links that are not http or https go to an external app through an implicit intent. The
 * class also tracks whether the current main-frame load failed: onPageStarted clears loadError and
 * records pageUrl, the error callbacks set the flag, and onPageFinished passes it to the listener
 * set through setErrorListener. Any SSL error cancels the load.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import unnamed.logTagged

/**
 * 简单封装的一个WebViewClient，基于原有的WebViewClient添加一些外部Intent唤起的功能
 */
open class CommonWebViewClient(private val delegate: WebViewClient?, private val context: Context?) :
    WebViewClient() {
    /**
     * Cleared at each page start and read at page finish. On API 23 and up, only the request-based
     * error callback sets it; below that, the legacy callback does.
     */
    protected var loadError = false

    /**
     * The URL of the page now shown, set as its load starts; the JS bridge reads it on its own
     * thread.
     */
    @Volatile
    var pageUrl: String? = null
        private set
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        return if (delegate == null) {
            handleUri(Uri.parse(url))
        } else {
            delegate.shouldOverrideUrlLoading(view, url)
        }
    }

    private var errorListener: (Boolean) -> Unit = {}
    private fun handleUri(uri: Uri?): Boolean {
        if (uri == null) {
            return false
        }
        // For example, a tel: link is not http(s), so it is sent to an external activity, while an
        // https link falls through and returns false so the WebView loads it itself.
        val isAppScheme = "http" == uri.scheme || "https" == uri.scheme
        if (!isAppScheme) {
            // The !! means a context is required whenever no delegate is set and a non-web link is
            // followed.
            return startExternalActivity(context!!, uri)
        }
        return !isAppScheme
    }

    private fun startExternalActivity(context: Context, uri: Uri): Boolean {
        val intent = Intent()
        intent.data = uri
        // When no activity can handle the URI, this returns false and the WebView tries to load
        // the URI itself.
        return if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
            true
        } else {
            false
        }
    }

    fun setErrorListener(handleErrorListener: (Boolean) -> Unit) {
        errorListener = handleErrorListener
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        logTagged("web_foundation", "loadError" + loadError)
        // The listener gets true only if a tracked error arrived after the last onPageStarted.
        if (loadError) {
            errorListener.invoke(true)
        } else {
            errorListener.invoke(false)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        loadError = false
        pageUrl = url
        System.currentTimeMillis()
    }

    override fun onReceivedError(
        view: WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // On API 23 and up, the request-based overload below decides the flag, so this one only
        // logs.
        if (Build.VERSION.SDK_INT >= 23) {
            logTagged("web_foundation", "$errorCode///$description")
        } else {
            loadError = true
        }
    }

    override fun onReceivedSslError(
        view: WebView?,
        handler: SslErrorHandler?,
        error: SslError?
    ) {
        super.onReceivedSslError(view, handler, error)
        // Cancels the load on any certificate error, so the page fails instead of showing.
        handler?.cancel()
    }

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // From Android N on, the delegate gets the full request. Below that, it gets the URL
        // string, and a null request or URL returns false so the WebView loads the page normally.
        return if (delegate != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            delegate.shouldOverrideUrlLoading(view, request)
        } else if (delegate != null) {
            delegate.shouldOverrideUrlLoading(
                view, request?.url?.toString() ?: return false
            )
        } else {
            // A null request gives a null URI, which handleUri turns into false.
            handleUri(request?.url)
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // Failures in subresources, such as images, are only logged; only a main-frame failure
        // marks the page as failed.
        if (request?.isForMainFrame == true) {
            loadError = true
        }
        logTagged("web_foundation", "" + error?.errorCode + error?.description)
    }
}
