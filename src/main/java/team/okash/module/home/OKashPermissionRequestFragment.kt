/*
 * Shows a permission prompt that cannot be dismissed by back press or outside tap, so only its two
 * buttons close it. Agree runs the optional callback, picks a permission set by SDK level and
 * hands it to PermissionManager. The dialog is dismissed when the manager reports a visibility
 * change or success. Later just dismisses. Both buttons report an analytics event. The view also
 * builds policy text with a tappable privacy link and a tips line rendered as HTML from a
 * ConfigCache entry.
 */
package team.okash.module.home

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import team.okash.analytics.OKashAnalytics
import unnamed.BaseDialogFragment
import unnamed.ConfigCache
import unnamed.H5Launcher
import unnamed.PermissionCallback
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R
import unnamed.setClickListener

class OKashPermissionRequestFragment : BaseDialogFragment() {

    private var callback: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        return inflater.inflate(R.layout.okash_fragment_permission_request, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.okash_permission_request_agree)?.apply {
            setClickListener {
                // The callback fires before the permission request starts, whatever the user later
                // grants.
                callback?.invoke()
                // Level 33 is Android 13; from there on the extended set is requested instead of
                // the basic one.
                val permissions = if (android.os.Build.VERSION.SDK_INT >= 33) {
                    Permissions.extendedPermissions
                } else {
                    Permissions.basicPermissions
                }
                PermissionManager.getInstance().checkPermissionsWithNotify(view.context, permissions, object : PermissionCallback {
                    // The dialog is dismissed on any visibility change, whether the flag is true
                    // or false.
                    override fun onVisibilityChanged(visibility: Boolean) {
                       try{
                           dismiss()
                       }catch (e:Exception){

                       }
                    }
                    override fun onSuccess() {
                        try{
                            dismiss()
                        }catch (e:Exception){

                        }
                    }
                }) { }
                // This is logged right after the request is started, not after its result arrives.
                OKashAnalytics.reportOpayEvent("OK_home_permission_agree")
            }
        }
        view.findViewById<TextView>(R.id.okash_permission_request_later)?.apply {
            setClickListener {
                dismiss()
                OKashAnalytics.reportOpayEvent("OK_home_permission_think")
            }
        }

        val tvPolicy = view.findViewById<TextView>(R.id.okash_permission_request_policy)
        val policyText = getString(R.string.okash_permission_agree_policy)
        val policyPrivacyText = getString(R.string.okash_permission_privacy_policy)
        tvPolicy.text = spannableString(policyText, policyPrivacyText)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        view.findViewById<TextView>(R.id.okash_permission_request_policy).movementMethod = LinkMovementMethod.getInstance()
        view.findViewById<TextView>(R.id.okash_permission_request_policy).linksClickable = true

        // The empty-string default leaves the tips view blank when the config key is absent.
        view.findViewById<TextView>(R.id.tv_tips).text = Html.fromHtml(ConfigCache.getString("open.pop.frame.textNew.v88", ""))

    }

    private fun spannableString(content: String, clickText: String): CharSequence {
        val spannableString = SpannableStringBuilder()
        spannableString.append(content)

        val clickableSpan: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // If the fragment is detached, context is null and the tap is ignored.
                val context = context ?: return
                H5Launcher.open(context, H5StaticPage.AGREEMENT)
            }
        }
        // SPAN_EXCLUSIVE_INCLUSIVE lets text inserted at the span's end join the link, but not
        // text inserted at its start.
        spannableString.setSpan(clickableSpan, content.indexOf(clickText), content.indexOf(clickText) + clickText.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        return spannableString
    }

    fun setCallback(callback: () -> Unit) {
        this.callback = callback
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
