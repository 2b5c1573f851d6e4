package com.bridenia.cash.credit.okash.common.webview

import android.webkit.WebView
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

/**
 * 扩展WebView接口,可以添加自己想要加入的功能
 */
abstract class IWebDelegate : KeepNoProguard {
    /**
     * 添加的时候调用
     */
    abstract fun attach(webView: WebView)
}
