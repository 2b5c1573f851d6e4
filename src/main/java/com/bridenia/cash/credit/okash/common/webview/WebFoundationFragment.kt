/*
 * Hosts a web page inside a fragment and connects it to native code. It reads a WebFoundationData
 * from the arguments and hands the URL, user agent, cookie and headers to an IWebViewInit. It then
 * sets up WebView settings, JavaScript bridges, cookies and clients before the first load, and
 * switches between the loading, error and page views as load progress and errors are reported.
 * Page file-choose requests go through storage permission, then an image picker, then
 * onActivityResult, and end in exactly one answer to the stored ValueCallback. Subclasses can
 * override getters to supply their own user agent, cookie, headers, cache mode and loading view.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.widget.PulseLoaderView
import kotlinx.android.synthetic.main.common_fragment_web.*
import unnamed.CrashReporter
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.isLogEnabled
import unnamed.log

open class WebFoundationFragment<T : WebFoundationData> : Fragment() {

    companion object {
        const val DATA = "web_data"

        // req code for choosing file from webview
        const val REQ_WEB_CHOOSER = 1000

        /**
         * A null data leaves the bundle empty, so onViewCreated finds no url and shows the error
         * view instead of loading.
         */
        fun newInstance(data: WebFoundationData?): Fragment {
            val fragment = WebFoundationFragment<WebFoundationData>()
            val bundle = Bundle().apply {
                if (data != null) {
                    putSerializable(DATA, data)
                }
            }
            fragment.also {
                it.arguments = bundle
            }
            return fragment
        }
    }

    private var url: String? = null

    private var webData: WebFoundationData? = null

    private var filePathCallback: ValueCallback<Array<Uri>>? = null // callback for file selection

    private var allowMultiple = false // whether multiple file selection is allowed

    private var webViewClient: WebViewClient? = null

    private var webChromeClient: WebChromeClient? = null

    private var loadingView: View? = null

    private var webViewInit: IWebViewInit? = null

    // Store js functions
    private val jsFunctions = HashMap<String, (WebFoundationJsData) -> Unit>()

    private val storagePermissions = arrayOf(WRITE_EXTERNAL_STORAGE)

    /**
     * With no arguments bundle the host activity is finished and url stays null. With a bundle,
     * url comes from the WebFoundationData stored under DATA.
     */
    private fun parseArguments() {
        if (arguments == null) {
            // finish activity if no arguments passed
            activity?.finish()
            return
        }
        arguments?.getSerializable(DATA).also {
            webData = it as WebFoundationData?
            url = webData?.url
        }
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    open fun createLoadingView(): View? {
        return activity?.let { PulseLoaderView(it) }
    }

    /**
     * Copies getHeaderMap into a new map, so a null header map yields an empty map rather than
     * null.
     */
    private fun buildHeaders(): Map<String, String> {
        val map: MutableMap<String, String> = mutableMapOf()
        getHeaderMap()?.let {
            map.putAll(it)
        }
        return map
    }

    /**
     * Safely create a view
     */
    private fun createViewSafely(activity: Activity?, nd: () -> View?): View? {
        // Any exception from the builder is logged and recorded, and null is returned. If its
        // message mentions webview in any case, the activity is also finished. A null view from
        // onCreateView means onViewCreated is not called.
        return try {
            nd()
        } catch (e: Exception) {
            if (e.message?.contains("webview", ignoreCase = true) == true && activity != null) {
                activity.finish()
            }
            log(e)
            CrashReporter.getInstance().recordException(e)
            null
        }
    }

    /**
     * Check cookie list, add from where is android client at the last
     */
    private fun syncCookies() {
        CookieManager.getInstance().run {
            setAcceptCookie(true)
            setAcceptThirdPartyCookies(webViewFoundation, true)
            // Adds a fromWhere=AndroidClient pair to the cookie string and sets each piece against
            // url. For example, "a=1;b=2" becomes three pieces, and "a=1;" becomes two because no
            // extra semicolon is added. An empty cookie yields an empty piece followed by the
            // added pair.
            this@WebFoundationFragment.getCookie().let {
                (if (it.isNotEmpty() && it.last() == ';') {
                    "$it${"fromWhere=AndroidClient"}"
                } else {
                    "$it;${"fromWhere=AndroidClient"}"
                })
            }.split(";")
                .forEach {
                    setCookie(url, it)
                }
        }
    }

    fun getWebView(): WebView? {
        return webViewFoundation
    }

    open fun getUserAgent(): String {
        return webData?.userAgent.orEmpty()
    }

    open fun getCookie(): String {
        return webData?.cookie.orEmpty()
    }

    open fun getHeaderMap(): Map<String, String>? {
        return webData?.headerMap
    }

    open fun getCacheMode(): Int {
        // Falls back to LOAD_NO_CACHE when there is no data or the data carries no cache mode.
        return webData?.cacheMode ?: WebSettings.LOAD_NO_CACHE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return createViewSafely(activity) {
            layoutInflater.inflate(R.layout.common_fragment_web, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Arguments must be parsed first, because url is only set inside parseArguments.
        parseArguments()
        if (url == null) {
            showErrorView()
        } else {
            webViewInit = createWebViewInit()
            // url is non-null in this branch, so the assertion holds.
            webViewInit?.init(context, url!!, getUserAgent(), getCookie(), buildHeaders())
            super.onViewCreated(view, savedInstanceState)
            webViewInit?.getHostWebView(webViewFoundation)
            showLoadingView()
            setupBackKeyListener()
            // Settings, bridges, cookies and clients are applied here, before loadUrl, so the
            // first request already uses them.
            setupWebView()
            webViewInit?.loadUrl()
        }
        // Runs in both branches, so tapping the error view always hides it, shows the WebView and
        // reloads.
        error.setOnClickListener {
            reloadWebView()
            error.visibility = View.GONE
            webViewFoundation.visibility = View.VISIBLE
        }
    }

    /**
     * Setup back key
     */
    private fun setupBackKeyListener() {
        webViewFoundation?.run {
            setOnKeyListener(object : View.OnKeyListener {
                override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                    // The key is consumed on both down and up while history exists, but navigation
                    // only happens on up. One press therefore goes back exactly one page and the
                    // activity never sees it. With no history, false lets the back press reach the
                    // activity.
                    if (keyCode == KeyEvent.KEYCODE_BACK && webViewFoundation.canGoBack()) {
                        if (event?.action == KeyEvent.ACTION_UP) webViewFoundation.goBack()
                        return true
                    }
                    return false
                }
            })
        }
    }

    // Setup webview
    @SuppressLint("JavascriptInterface", "SetJavaScriptEnabled")
    private fun setupWebView() {
        if (isLogEnabled()) {
            /**
             * can inspect webView by chrome, remote devices
             */
            WebView.setWebContentsDebuggingEnabled(true)
        }
        // The user agent and cache mode come from the overridable getters, so subclasses can
        // change them.
        webViewFoundation.settings.run {
            allowContentAccess = true
            loadWithOverviewMode = true
            javaScriptEnabled = true
            databaseEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            setSupportZoom(true)
            setTextZoom(100)
            userAgentString = this@WebFoundationFragment.getUserAgent()
            cacheMode = this@WebFoundationFragment.getCacheMode()
        }

        /**
         * bind js functions
         */
        val context = context ?: return
        // The same bridge object is exposed to page JavaScript under two names and shares the
        // jsFunctions map filled by registerJsFunction.
        val bridge = JsBindingsInterface(context, webViewFoundation, jsFunctions).also { jbi ->
            webViewFoundation.addJavascriptInterface(jbi, "OKashContext")
            webViewFoundation.addJavascriptInterface(jbi, "OPay3PartyContext")
        }
        syncCookies()
        // The cast needs webViewInit to return a CommonWebViewClient once the client has been set.
        webViewInit?.setWebViewClient(getWebViewClient())
        (webViewInit?.getWebViewClient() as CommonWebViewClient).let {
            // Only pages on the host of the URL opened here reach the bridge, not a page that a
            // followed link leads to.
            val openedHost = Uri.parse(url.orEmpty()).host
            // A page on the same host as the opened URL counts as trusted, and one on a different
            // host does not. When pageUrl is null the lambda yields true.
            bridge.isTrustedPage = { it.pageUrl?.let { page -> Uri.parse(page).host == openedHost } ?: true }
            // An error reported by the client swaps the page for the error view, and a clean
            // report swaps back.
            it.setErrorListener { hasError ->
                if (hasError) {
                    showErrorView()
                } else {
                    showWebView()
                }
            }
        }
        webViewFoundation.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                getWebChromeClient()?.onProgressChanged(view, newProgress)
                // The loading view stays visible until progress reaches 100, then is hidden.
                setLoadingVisible(newProgress != 100)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                getWebChromeClient()?.onReceivedTitle(view, title)
            }

            // called when file chooser is requested
            override fun onShowFileChooser(
                webView: WebView?,
                callback: ValueCallback<Array<Uri>>?,
                params: WebChromeClient.FileChooserParams?
            ): Boolean {
                // Returning true means this fragment takes over the callback and must answer it
                // later, through handleFileChooserResult or cancelFileChooser.
                getWebChromeClient()?.onShowFileChooser(webView, callback, params)
                filePathCallback = callback
                allowMultiple = params?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
                requestStoragePermissionWithCallback()
                return true
            }
        }
    }

    /**
     * Below Android Q, the picker opens only after PermissionManager reports success. A visibility
     * change reported through the callback cancels the pending file request with null.
     */
    fun requestStoragePermissionWithCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // the content chooser needs no storage permission on these releases
            openImageChooser()
            return
        }
        PermissionManager.getInstance().checkPermissions(
            context,
            storagePermissions,
            object : PermissionCallback {
                override fun onSuccess() {
                    openImageChooser()
                }

                override fun onPermissionDenied(
                    permissions: String,
                    requestCode: Int
                ) {
                    super.onPermissionDenied(permissions, requestCode)
                }

                override fun onPermissionGranted(
                    permissions: String,
                    requestCode: Int
                ) {
                    super.onPermissionGranted(permissions, requestCode)
                }

                override fun onVisibilityChanged(visible: Boolean) {
                    cancelFileChooser()
                }
            },
            R.string.common_permission_description,
            R.string.common_permission_reapply_description
        )
    }

    open fun getWebViewClient(): WebViewClient? {
        return webViewClient
    }

    open fun getWebChromeClient(): WebChromeClient? {
        return webChromeClient
    }

    fun reloadWebView() {
        webViewFoundation.reload()
    }

    fun createWebViewInit(): IWebViewInit {
        return DefaultWebView()
    }

    fun setWebViewClient(client: WebViewClient?) {
        this.webViewClient = client
    }

    fun setWebChromeClient2(client: WebChromeClient?) {
        this.webChromeClient = client
    }

    fun setLoadingView(loadingView: View) {
        this.loadingView = loadingView
    }

    /**
     * Adds a view each time it is called. A view passed to setLoadingView beforehand is used
     * instead of createLoadingView.
     */
    fun showLoadingView() {
        setLoadingVisible(true)
        loadingContainerLayout.run {
            gravity = Gravity.CENTER
            if (loadingView == null) {
                addView(createLoadingView())
            } else {
                addView(loadingView)
            }
        }
    }

    /**
     * Safe-call keeps this working when the layout view is absent, for example after the view is
     * destroyed.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingContainerLayout?.run {
            setViewVisible(this, visible)
        }
    }

    private fun setViewVisible(v: View, visible: Boolean) {
        v.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun showErrorView() {
        error.visibility = View.VISIBLE
        webViewFoundation.visibility = View.GONE
    }

    fun showWebView() {
        error.visibility = View.GONE
        webViewFoundation.visibility = View.VISIBLE
    }

    /**
     * A cancelled result from any request code cancels a pending file request. Only an OK result
     * for REQ_WEB_CHOOSER delivers files.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_CANCELED) {
            cancelFileChooser()
        }
        if (requestCode == REQ_WEB_CHOOSER && resultCode == Activity.RESULT_OK) {
            handleFileChooserResult(data)
        }
    }

    /**
     * allowMultiple comes from the mode of the last onShowFileChooser request, so single-choice
     * pages get a single-pick intent.
     */
    fun openImageChooser() {
        val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
            type = "image/*"
            addCategory(Intent.CATEGORY_OPENABLE)
            // To allow multiple file selection
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, allowMultiple)
        }
        startActivityForResult(
            Intent.createChooser(intent, "Image chooser"),
            REQ_WEB_CHOOSER
        )
    }

    /**
     * Two picked images arrive as clipData and give an array of two. A single pick without
     * clipData falls back to dataString and gives one. A null intent gives an empty array, not
     * null. The callback is cleared afterwards so it is answered only once.
     */
    private fun handleFileChooserResult(data: Intent?) {
        // handle file chooser result
        var results: ArrayList<Uri> = arrayListOf()
        data?.let { intent ->
            // handle multiple selected files and single file cases respectively, results can't be null
            intent.clipData?.let { clipData ->
                results = arrayListOf<Uri>().apply {
                    for (i in 0 until clipData.itemCount) {
                        clipData.getItemAt(i).uri.also {
                            add(it)
                        }
                    }
                }
            }
            // When no clip data was returned, use the data uri as the result
            if (results.isEmpty()) {
                intent.dataString?.let { dataString ->
                    if (dataString.isNotEmpty()) {
                        Uri.parse(dataString).also {
                            results.add(it)
                        }
                    }
                }
            }
        }
        filePathCallback?.also {
            it.onReceiveValue(results.toTypedArray())
        }
        filePathCallback = null
    }

    /**
     * Passing null tells the WebView the choice was cancelled. Clearing the field makes later
     * calls do nothing.
     */
    private fun cancelFileChooser() {
        filePathCallback?.also {
            // invoke callback with null to cancel
            it.onReceiveValue(null)
        }
        filePathCallback = null
    }

    /**
     * Register a handler for a js function called by the page
     * @param jsFunctionName String
     * @param jsFunctionCall Function1<WebFoundationJsData, Unit>
     */
    fun registerJsFunction(
        jsFunctionName: String,
        jsFunctionCall: (WebFoundationJsData) -> Unit
    ) {
        // A later registration under the same name replaces the earlier handler.
        jsFunctions[jsFunctionName] = jsFunctionCall
    }

    override fun onResume() {
        super.onResume()
        // Calls a page-defined onPageResume function, and onPause below does the same with
        // onPagePause, so pages can react to the fragment's lifecycle.
        webViewFoundation?.loadUrl("javascript:onPageResume()")
    }

    override fun onPause() {
        super.onPause()
        webViewFoundation?.loadUrl("javascript:onPagePause()")
    }

    override fun onDestroyView() {
        // The chrome client is detached before destroy so no progress or file callbacks reach this
        // fragment afterwards.
        webViewFoundation?.let { newWebView ->
            newWebView.webChromeClient = null
            newWebView.resumeTimers()
            newWebView.destroy()
        }
        if (webViewClient != null) {
            webViewClient = null
        }
        // clear js function map
        jsFunctions.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // webViewInit outlives the view and is released only when the fragment itself is
        // destroyed.
        webViewInit?.onDestroy()
        super.onDestroy()
    }
}
