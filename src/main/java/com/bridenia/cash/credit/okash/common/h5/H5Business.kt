/*
 * Contract for opening a web page from a Context, given either a raw URL string, an H5StaticPage
 * entry or a WebFoundationData object.
 */
package com.bridenia.cash.credit.okash.common.h5

import android.content.Context
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard

interface H5Business : KeepNoProguard {

    fun openStaticPage(context: Context, url: String)

    fun openStaticPage(context: Context, page: H5StaticPage)

    fun openStaticPage(context: Context, data: WebFoundationData)

}
