/*
 * Hosts a web page inside a fragment, configured by a WebFoundationData read from the "web_data"
 * argument, and surrounds it with an action bar, a loading view, JS bridge functions and
 * file-upload support. onViewCreated fills in defaults on that data, builds a
 * WebFoundationFragment and places it in fl_container. onResume then reapplies the title, the
 * system bar colours and the web clients. A file request from the page stores its callback and
 * flags, asks for camera permission, and then either opens a photo capture screen, whose result
 * arrives as a FilePathEvent, or opens a system image chooser, whose result arrives in
 * onActivityResult. Each completion handler passes a value to the stored callback and clears the
 * three upload fields.
 */
package team.okash.base

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.content.FileProvider
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.bridenia.cash.credit.okash.common.webview.WebFoundationData
import com.bridenia.cash.credit.okash.common.webview.WebFoundationFragment
import com.bridenia.cash.credit.okash.common.webview.WebFoundationJsData
import com.bridenia.cash.credit.okash.common.widget.PulseLoaderView
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.android.widget.OKashActionBar
import team.okash.module.photo.OKTakePhoneActivity
import team.okash.module.photo.PhotoType
import unnamed.BaseAnalyticsFragment
import unnamed.ContextUtils
import unnamed.CrashReporter
import unnamed.FilePathEvent
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R
import unnamed.log
import unnamed.postOnMainThread
import unnamed.setVisibleIfTrue

/**
 * Subclasses pass their own layout id, or -1 to use okash_fragment_base_web; the layout needs
 * fl_container for the child fragment and action_bar for the title.
 */
abstract class OKashBaseWebFragment<T: WebFoundationData> (private val layoutId: Int): BaseAnalyticsFragment() {
    private var webFragment: WebFoundationFragment<*>? = null

    private var webData: WebFoundationData? = null

    /**
     * The WebView's pending upload callback; it is set by onShowFileChooser and set back to null
     * by onEvent, cancelFileChooser and handleFileChooserResult.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
        private set
    private var allowMultiple: Boolean= false
        private set
    private var captureEnabled: Boolean = false
        private set

    /**
     * Kept so setActionBarTitle can find the action bar after posting to the main thread.
     */
    private var rootView: View? = null

    /**
     * Falls back to the module name when there is no web data or its title is null.
     */
    private fun resolveTitle(): String {
        return webData?.title ?: getString(R.string.okash_module_name)
    }

    /**
     * Returns an empty string when there is no cookie; onViewCreated writes the result back, so
     * the child fragment never receives a null cookie.
     */
    fun resolveCookie(): String {
        return webData?.cookie ?: ""
    }

    fun resolveUserAgent(): String {
        return webData?.userAgent ?: ""
    }

    /**
     * Unlike the two colour getters below, this returns a colour resource id, not a resolved
     * colour value.
     */
    open fun getBackgroundColor(): Int = R.color.okash_color_white

    open fun getTitleColor(): Int
            = ResourcesCompat.getColor(resources, R.color.okash_text_333, null)

    open fun getContentColor(): Int
            = ResourcesCompat.getColor(resources, R.color.okash_text_333, null)

    /** A colour for the host window's status bar while this page shows; null keeps the window's own. */
    open fun getStatusBarColor(): Int? = null

    /** A colour for the host window's navigation bar while this page shows; null keeps the window's own. */
    open fun getNavBarColor(): Int? = null

    /**
     * Runs on every onResume, so the colours are set again each time the page comes back; it does
     * nothing while the fragment has no activity.
     */
    private fun applySystemBarColors() {
        val window = activity?.window ?: return
        getStatusBarColor()?.let { window.statusBarColor = it }
        getNavBarColor()?.let { window.navigationBarColor = it }
    }

    fun getHeaderMapValue(): Map<String, String>? {
        return webData?.headerMap
    }

    /**
     * LOAD_NO_CACHE is used when the data gives no cache mode.
     */
    fun getCacheModeOrDefault(): Int {
        return webData?.cacheMode ?: WebSettings.LOAD_NO_CACHE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If inflation throws, inflateSafely returns null and the fragment has no view, so
        // onViewCreated is not called.
        rootView = inflateSafely(activity) { inflater.inflate(this.layoutId.takeIf { it != -1 } ?: R.layout.okash_fragment_base_web, container, false) }
        return rootView
    }

    /**
     * registerJsFunction does nothing while webFragment is null, so this has to run after
     * onViewCreated creates it; showErrorMsg passes an empty string when the JS call has no data,
     * and it drops any exception.
     */
    fun registerJsFunctions() {
        registerJsFunction("showLoading") {
            setLoadingState(true)
        }

        registerJsFunction("hideLoading") {
            setLoadingState(false)
        }

        registerJsFunction("showErrorMsg") { jsonStr ->
            try {
                showErrorMsgDefault(jsonStr.functionData ?: "")
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Replaces whatever is in fl_container; it does nothing for a null fragment or when this
     * fragment is not added, and it drops any exception the transaction throws.
     */
    fun showFragment(fragment: Fragment?) {
        try {
            if (fragment == null || !isAdded) return
            val transaction = childFragmentManager.beginTransaction()
            transaction.replace(R.id.fl_container, fragment)
            transaction.commit()
        } catch (e: Exception) {
        }
    }

    /**
     * Returns null while detached, in which case onViewCreated sets no loading view.
     */
    open fun createLoadingView(): View? {
        return activity?.let { PulseLoaderView(it) }
    }

    /**
     * Null means bindWebClients keeps the WebView's current client.
     */
    open fun createWebViewClient(): WebViewClient? {
        return null
    }

    open fun createWebChromeClient(): WebChromeClient? {
        return object : WebChromeClient() {
            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                // The loading view stays visible until progress reaches 100.
                webFragment?.setLoadingVisible(newProgress != 100)
            }

            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
                // A null changeableTitle counts as allowed; only an explicit false keeps the page
                // title out of the action bar.
                if (webData?.changeableTitle != false) { setActionBarTitle(title) }
            }

            override fun onShowFileChooser(
                    webView: WebView?,
                    filePathCallback: ValueCallback<Array<Uri>>?,
                    fileChooserParams: FileChooserParams?): Boolean {
                // Returning true below claims the request, so the stored callback must later
                // receive exactly one value from a completion handler.
                setFileCallback(filePathCallback)
                setAllowMultiple(fileChooserParams?.mode == FileChooserParams.MODE_OPEN_MULTIPLE)
                setCaptureEnabled(fileChooserParams?.isCaptureEnabled == true)
                requestFilePermission()
                return true
            }
        }
    }

    /**
     * Asks for openable images only, and multiple selection follows the mode the page requested.
     */
    private fun openImageChooser() {
        var i = Intent(Intent.ACTION_GET_CONTENT)
        i.setType("image/*")
        i.addCategory(Intent.CATEGORY_OPENABLE)
        i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, isAllowMultiple())
        // 8840 is the request code checked in onActivityResult
        startActivityForResult(Intent.createChooser(i, "Image chooser"), 8840)
    }

    /**
     * Camera permission is asked for in both branches. If capture was requested,
     * OKTakePhoneActivity is started and its photo comes back through onEvent; otherwise the image
     * chooser opens. Any change in the permission UI's visibility cancels the pending upload.
     */
    private fun requestFilePermission() {
        PermissionManager.getInstance().checkPermissions(context, Permissions.cameraPermission,
                object : PermissionCallback {
                    override fun onVisibilityChanged(visible: Boolean) {
                        cancelFileChooser()
                    }

                    override fun onSuccess() {
                        if (isCaptureEnabled()) {
                            activity?.let { OKTakePhoneActivity.start(it, 1, PhotoType.WEB_PICTURE) }
                        } else {
                            openImageChooser()
                        }
                    }
                })
    }

    /**
     * Called from onResume; it does nothing until the child fragment has a WebView, and it
     * installs a newly created client each time.
     */
    fun bindWebClients() {
        getWebView()?.run {
            createWebViewClient()?.let { webViewClient = it}
            createWebChromeClient()?.let { webChromeClient = it }
        }
    }

    fun registerJsFunction(jsFunctionName: String, jsFunctionCall: (jsFunctionData: WebFoundationJsData) -> Unit) {
        webFragment?.registerJsFunction(jsFunctionName, jsFunctionCall)
    }


    fun getWebView(): WebView? {
        return webFragment?.getWebView()
    }

    /**
     * An exception whose message contains "webview" in any case also finishes the host activity;
     * every exception is logged and recorded, and null is returned.
     */
    fun inflateSafely(activity: Activity?, inflating: () -> View?): View? {
        try {
            return inflating()
        } catch (e: Exception) {
            val e1 = e
            if (e1.message?.contains("webview", ignoreCase = true) == true) {
                if (activity != null) {
                    activity.finish()
                }
            }
            log(e1)
            log(e1)
            CrashReporter.getInstance().recordException(e)
        }
        return null
    }

    /**
     * Setup happens only when the "web_data" argument is present. The data is normalised before
     * WebFoundationFragment.newInstance so the child receives the filled-in values. The loading
     * view and clients are set before showFragment, and the JS functions are registered only after
     * webFragment exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val serializable = arguments?.getSerializable("web_data")
        if (serializable != null) {
            webData = serializable as WebFoundationData
            log("webview = "+webData?.url)
            // The resolve helpers read webData itself, so these lines only replace null values,
            // for example a null cookie with "" and a null cache mode with LOAD_NO_CACHE.
            webData?.cookie = resolveCookie()
            webData?.userAgent = resolveUserAgent()
            webData?.headerMap = getHeaderMapValue()
            webData?.cacheMode = getCacheModeOrDefault()
            webFragment = WebFoundationFragment.newInstance(webData) as WebFoundationFragment<*>
            createLoadingView()?.let {
                webFragment?.setLoadingView(it)
            }
            webFragment?.setWebViewClient(createWebViewClient())
            webFragment?.setWebChromeClient2(createWebChromeClient())
            showFragment(webFragment)
            registerJsFunctions()
            this.view?.findViewById<OKashActionBar>(R.id.action_bar)?.run {
                setVisibleIfTrue(webData?.isShowTitle)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Only an empty title is skipped: with title "" the check gives false, while with a null
        // title it gives true and resolveTitle supplies the module name.
        if (webData?.title?.isEmpty() != true) setActionBarTitle(resolveTitle())
        applySystemBarColors()
        bindWebClients()
    }

    /**
     * The work is posted to the main thread, and it stops when the context is gone or its activity
     * is finishing or destroyed. A null title falls back to resolveTitle, and each call also sets
     * the back listener and the colours again.
     */
    open fun setActionBarTitle(title: String?) {
        postOnMainThread {
            if (context == null) return@postOnMainThread
            val unwrapped = ContextUtils.unwrap(context)
            if (unwrapped is Activity) {
                if (unwrapped.isFinishing || unwrapped.isDestroyed) return@postOnMainThread
            }
            rootView?.findViewById<OKashActionBar>(R.id.action_bar)?.run {
                setTitle(title ?: resolveTitle())
                setBackNavigationListener { goBack() }
                setBackground(getBackgroundColor())
                setTitleColor(getTitleColor())
                setContentColor(ColorStateList.valueOf(getContentColor()))
            }
        }
    }

    /**
     * Steps back through web history first and leaves through the activity's back press only when
     * there is none; it does nothing when there is no WebView.
     */
    fun goBack() {
        val webView = getWebView() ?: return
        if (webView.canGoBack()) {
            webView.goBack()
        } else {
            activity?.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_CANCELED and RESULT_OK are acted on for the chooser's request code.
        if (requestCode == 8840) {
            if (resultCode == Activity.RESULT_CANCELED) {
                cancelFileChooser()
            }
            if (resultCode == Activity.RESULT_OK) {
                handleFileChooserResult(data)
            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: FilePathEvent) {
        // A non-empty path is turned into a content URI through the FileProvider authority
        // packageName + ".provider" and sent as a one-element array; an empty path sends null,
        // which the WebView treats as a cancelled upload.
        if (!TextUtils.isEmpty(event.path)) {
            val context = context ?: return
            val uri = FileProvider.getUriForFile(
                context,
                context.packageName + ".provider",
                File(event.path))
            val imageUrls = arrayOf(uri)
            this.fileCallback?.onReceiveValue(imageUrls)
        } else {
            this.fileCallback?.onReceiveValue(null)
        }
        fileCallback = null
        captureEnabled = false
        allowMultiple = false
    }

    /**
     * The null check makes a second call, or a call with nothing pending, do nothing.
     */
    private fun cancelFileChooser() {
        if (this.fileCallback != null) {
            this.fileCallback?.onReceiveValue(null)
            fileCallback = null
            captureEnabled = false
            allowMultiple = false
        }
    }


    /**
     * Multi-selection results in clipData come first; the single dataString is used only if
     * clipData gave nothing. For example, three picked images give a three-element array, and a
     * null intent gives an empty array rather than null.
     */
    fun handleFileChooserResult(data: Intent?) {
        val array = mutableListOf<Uri>()
        if (data != null) {
            if (data.clipData != null) {
                val count = data.clipData!!.itemCount
                for (iCount in 0 until count) {
                    val imageUri = data.clipData!!.getItemAt(iCount).uri
                    array.add(imageUri)
                }
            }
            if (array.isEmpty() && data.dataString != null) {
                if (data.dataString!!.isNotEmpty()) {
                    array.add(Uri.parse(data.dataString))
                }
            }
        }
        fileCallback?.onReceiveValue(array.toTypedArray())
        fileCallback = null
        captureEnabled = false
        allowMultiple = false
    }

    /**
     * These setters and getters hold the chooser state between onShowFileChooser and the
     * permission or chooser result.
     */
    fun setFileCallback(fileCallback: ValueCallback<Array<Uri>>?) {
        this.fileCallback = fileCallback
    }

    fun setAllowMultiple(allowMultiple: Boolean) {
        this.allowMultiple = allowMultiple
    }

    fun isAllowMultiple(): Boolean {
        return allowMultiple
    }

    fun isCaptureEnabled(): Boolean {
        return captureEnabled
    }

    fun setCaptureEnabled(captureEnabled: Boolean) {
        this.captureEnabled = captureEnabled
    }
}
