/*
 * Holds top-level Android helpers: launching other apps through intents (dialer, maps, Play Store,
 * browser, WhatsApp, share chooser), copying to the clipboard, controlling the soft keyboard,
 * building clickable spans and rounded drawables, and showing toasts. Most launchers call
 * resolveActivity before starting an intent and fall back to a web URL or a toast when nothing
 * matches. Several catch exceptions, log them and pass them to CrashReporter instead of
 * rethrowing. openGooglePlayOrUrl and openUriOrStore route into openGooglePlay, which in turn
 * falls back to openUrl. The toast extensions post to the main thread, so callers on any thread
 * can use them.
 */
package team.okash.utils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import java.math.BigDecimal
import java.net.URLEncoder
import unnamed.ApplicationHolder
import unnamed.ClickableText
import unnamed.CrashReporter
import unnamed.DebugLog
import unnamed.GpsLocationHelper
import unnamed.LocationFilter
import unnamed.R
import unnamed.log
import unnamed.postOnMainThread

fun copyToClipboard(context: Context?, content: CharSequence) = context.run {
    // The context must be non-null: with null, getSystemService is skipped and the cast to
    // ClipboardManager fails, as does the !! below.
    context?.getSystemService(Context.CLIPBOARD_SERVICE).let {
        it as ClipboardManager
    }.setPrimaryClip(
        ClipData.newPlainText(
            "OKASH_SHARE", content
        )
    )

    context!!.toast(context.getString(R.string.okash_copy_success))
}

fun callPhone(context: Context?, phoneNumber: String?) {
    val intent = Intent()
    intent.action = Intent.ACTION_DIAL
    // ACTION_DIAL only opens the dialer with the number filled in and places no call. Uri.encode
    // escapes characters such as '#' that would otherwise end the number part of the tel URI.
    intent.data = Uri.parse("tel:" + Uri.encode(phoneNumber.toString()))
    // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
    if (context != null) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.log()
        }
    }
}

// Spans each given text at its first occurrence in the full text.
fun buildClickableText(text: String, vararg clickableSpanTexts: ClickableText): CharSequence {
    val builder = SpannableStringBuilder()
    builder.append(text)
    for (clickableSpanText in clickableSpanTexts) {
        val spanText = clickableSpanText.text
        // Each span text must occur in text, or indexOf gives -1 and setSpan rejects the range.
        // For example, "Terms" in "Read the Terms" spans 9 to 14. EXCLUSIVE_INCLUSIVE extends the
        // span over text later inserted at its end.
        builder.setSpan(
            clickableSpanText.clickableSpan,
            text.indexOf(spanText),
            text.indexOf(spanText) + spanText.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
    }
    return builder
}

fun openMap(context: Context, lat: BigDecimal, lng: BigDecimal) {
    // The 0,0 centre is ignored by the query form. For example, lat 6.5244 and lng 3.3792 give
    // geo:0,0?q=6.5244,3.3792.
    val locationStr: Uri = Uri.parse("geo:0,0?q=$lat,$lng")

    Intent(Intent.ACTION_VIEW, locationStr).apply {
        setPackage("com.google.android.apps.maps")
    }.run {
        // The intent is pinned to the Maps package, so this check fails when Maps is absent. The
        // web search URL is then tried with any viewer, and nothing happens if that does not
        // resolve either.
        if (resolveActivity(context.packageManager) != null) {
            context.startActivity(this)
        } else {
            Uri.parse("https://www.google.com/maps/search/?api=1&query=$lat,$lng")
                .let { Intent(Intent.ACTION_VIEW, it) }
                .run {
                    if (resolveActivity(context.packageManager) != null) context.startActivity(this)
                }
        }
    }

}

fun openGooglePlay(context: Context?, packageName: String?, googlePlayUrl: String) {
    try {
        DebugLog.logWithTag("OKashUtils", "googlePlayUrl:$googlePlayUrl")
        val intent = Intent(Intent.ACTION_VIEW)
        // Starting an activity from a non-Activity context requires NEW_TASK.
        if (context !is Activity) {
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        }
        intent.setPackage("com.android.vending")
        // Resolution is checked with only the Play Store package set; the market data is attached
        // afterwards, just before launch.
        if (context != null && intent.resolveActivity(context.packageManager) != null) {
            DebugLog.logWithTag("OKashUtils", "\u6253\u5f00GooglePlay")
            intent.data = Uri.parse("market://details?id=$packageName")
            context.startActivity(intent)
        } else {
            DebugLog.logWithTag("OKashUtils", "openLocalWebUrl")
            openUrl(googlePlayUrl, context)
        }
    } catch (e: Exception) {
        // Any failure in the Play Store path is retried once with the web URL. A second failure is
        // only logged.
        try {
            openUrl(googlePlayUrl, context)
        } catch (e1: Exception) {
            DebugLog.log(e1.message)
        }
    }
}

fun openUriOrStore(activity: Activity, uri: String) {
    try {
        Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            data = Uri.parse(uri)
        }.run {
            // When no installed app handles the URI, the user is sent to the Play Store page of
            // the fixed package instead.
            if (resolveActivity(ApplicationHolder.application.packageManager) != null) activity.startActivity(
                this
            )
            else openGooglePlay(
                activity,
                "team.opay.pay",
                "https://play.google.com/store/apps/details?id=team.opay.pay"
            )
        }
    } catch (e: Exception) {
        e.log()
        e.log()
        CrashReporter.getInstance().recordException(e)
    }

}

/**
 * With no focused view, nothing is hidden and the result is null.
 */
fun Activity.hideKeyboard() = window.currentFocus?.hideKeyboard()

fun View.hideKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
}

fun openGooglePlayOrUrl(context: Context?, packageName: String?, url: String, useGooglePlay: Boolean?) {
    DebugLog.logWithTag("OKashUtils", "openGooglePlay:$useGooglePlay")
    // A null or false flag opens the URL directly.
    if (useGooglePlay == true) openGooglePlay(context, packageName, url)
    else openUrl(url, context)
}

fun openUrl(url: String, context: Context?) {
    try {
        val intent = Intent()

        // Same NEW_TASK rule as openGooglePlay. With a null context, no activity is started and no
        // error is raised.
        if (context is Activity) Unit else
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        context?.startActivity(intent)
    } catch (e: Exception) {
        e.log()
        e.log()
        CrashReporter.getInstance().recordException(e)
    }
}

fun sendWhatsAppMessage(
    phoneNumber: String,
    text: String,
    context: Context?,
): Boolean {
    try {
        // Returns false when WhatsApp is not installed or the intent does not resolve, and true
        // only once startActivity has been called. The text is form-encoded, so "Hi there" becomes
        // "Hi+there", but phoneNumber is inserted as given.
        context?.applicationContext.isPackageInstalled("com.whatsapp").run {
            if (!this) return false
            val url = "https://api.whatsapp.com/send?phone=$phoneNumber&text=" + URLEncoder.encode(
                text, "UTF-8"
            )
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.whatsapp");
            intent.data = Uri.parse(url)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

            return if (intent.resolveActivity(ApplicationHolder.application.packageManager) != null) {
                // The application context works here because NEW_TASK is set on the intent.
                context?.applicationContext?.startActivity(intent)
                true
            } else false
        }
    } catch (e: Exception) {
        e.log()
        e.log()
        CrashReporter.getInstance().recordException(e)
        return false
    }
}

fun Context?.isPackageInstalled(pkgName: String?): Boolean {
    try {
        if (TextUtils.isEmpty(pkgName)) return false
        // Scans every installed package for an exact name match. On recent Android versions,
        // package visibility rules may leave packages out of this list.
        val pkgInfo = this?.packageManager?.getInstalledPackages(0)
        if (null == pkgInfo || pkgInfo.isEmpty()) return false
        for (i in pkgInfo.indices) if (pkgName == pkgInfo[i].packageName) return true
        return false
    } catch (e: Exception) {
        e.log()
        e.log()
        CrashReporter.getInstance().recordException(e)
        return false
    }
}

fun openWhatsAppChat(
    phoneNumber: String,
    text: String,
    activity: Activity?,
) {
    try {
        activity?.applicationContext.isPackageInstalled("com.whatsapp").run {
            if (this) {
                // Uses the wa.me link form. If WhatsApp is missing or cannot handle the intent,
                // the user gets a toast instead.
                val url = "https://wa.me/$phoneNumber?text=" + URLEncoder.encode(text, "UTF-8")
                val i = Intent(Intent.ACTION_VIEW)
                i.setPackage("com.whatsapp")
                i.data = Uri.parse(url)
                i.flags = Intent.FLAG_ACTIVITY_NEW_TASK

                if (i.resolveActivity(ApplicationHolder.application.packageManager) != null)
                    activity?.applicationContext?.startActivity(i)
                else if (activity != null)
                    activity.toast(activity.resources.getString(R.string.okash_whatsapp_not_install_tips))
            } else if (activity != null)
                activity.toast(activity.resources.getString(R.string.okash_whatsapp_not_install_tips))
            // Makes both branches of the run block end as Unit.
            Unit
        }
    } catch (e: Exception) {
        e.log()
        e.log()
        CrashReporter.getInstance().recordException(e)
    }
}

fun View.toggleKeyboard() {
    val inputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Toggles the keyboard with SHOW_FORCED, hiding it if it is shown and showing it otherwise. It
    // ignores the view's window token.
    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
}

fun Activity.shareText(title: String?, text: String?) {
    // Null or empty text shows a failure toast and opens no chooser.
    if (text.isNullOrEmpty()) {
        Toast.makeText(this, R.string.okash_invite_failed_tip, Toast.LENGTH_SHORT).show()
        return
    }
    val sharingIntent = Intent()
    sharingIntent.action = Intent.ACTION_SEND
    sharingIntent.type = "text/plain"
    val shareBody: String = text
    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
    val shareTitle: String? = title
    // The chooser accepts a null title.
    startActivity(Intent.createChooser(sharingIntent, shareTitle))
}

// True when a valid last location is known or GPS is enabled.
fun isNetworkAvailable(): Boolean =
    LocationFilter.isValid(GpsLocationHelper.getLastLocation())
            ||
            GpsLocationHelper.isGpsLocationOpen(ApplicationHolder.application)

fun GradientDrawable(
    radius: Int, fillColor: String, strokeWidth: Int, strokeColor: String
): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.cornerRadius = radius.toFloat()
    // Color.parseColor throws IllegalArgumentException on strings it cannot parse. It accepts
    // forms such as "#RRGGBB" and "#AARRGGBB"; radius and strokeWidth are passed on as pixels.
    drawable.setColor(Color.parseColor(fillColor))
    drawable.setStroke(strokeWidth, Color.parseColor(strokeColor))
    return drawable
}

fun Activity.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    // Posting lets callers on background threads show toasts, which must be created on the main
    // thread.
    postOnMainThread {
        Toast.makeText(this, message, duration).show()
    }
}

fun Context.toast(message: String, duration: Int = Toast.LENGTH_SHORT) {
    postOnMainThread {
        Toast.makeText(this, message, duration).show()
    }
}

/**
 * Same as toast, but the default duration is LENGTH_LONG.
 */
fun Activity.toastLong(message: String, duration: Int = Toast.LENGTH_LONG) {
    postOnMainThread {
        Toast.makeText(this, message, duration).show()
    }
}
