/*
 * Builds the app's modal dialogs as top-level functions. Most inflate their own layout into an
 * OKashAlertDialog, and the rest use MarketCouponDialog or RepaymentScheduleDialog. The builder's
 * title, message and buttons are cleared to null, so everything visible comes from the inflated
 * layout. Buttons usually dismiss and then run a caller callback, and many clicks also report
 * analytics through OKashAnalytics or AnalyticsManager. A few functions call show() themselves,
 * while the others hand the dialog back without showing it. The retain-window path reads its text
 * as JSON from ConfigCache, records each shown key in PrefsStore, and sends its show, stay and
 * quit clicks to three matching analytics mappers.
 */
package team.okash.utils

import android.app.Activity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.bumptech.glide.Glide
import com.google.gson.Gson
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.analytics.AnalyticsManager
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashBatterLinearLayout
import team.okash.android.widget.OKashCountDownView
import team.okash.bean.LoopLoanItemRsp
import unnamed.AmountFormatter
import unnamed.ApplicationHolder
import unnamed.ConfigCache
import unnamed.CrashReporter
import unnamed.DebugLog
import unnamed.ErrorReporter
import unnamed.MarketCouponDialog
import unnamed.OKashAlertDialog
import unnamed.PrefsStore
import unnamed.RepaymentScheduleAdapter
import unnamed.RepaymentScheduleDialog
import unnamed.Trial
import unnamed.UrgeToStayRsp
import unnamed.getScreenWidth
import unnamed.hide
import unnamed.log
import unnamed.setClickListener

/**
 * Click handler for the review dialog's later button. It dismisses first, then records one local
 * event and reports a second event on every click.
 */
public fun onReviewLaterClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
  OKashAnalytics.trackLocalEvent("review_remind_later_clicked")
  OKashAnalytics.reportEvent("OK_loanprogress_google_popup_refuse_click")
}

/**
 * Wired as the review guide dialog's show listener in createReviewGuideDialog, so the layout and
 * gravity are applied again on each show. Each window call sits behind its own null check and is
 * skipped when the dialog has no window.
 */
public fun centerDialogWindow(dialog: OKashAlertDialog, dialogInterface: DialogInterface) {
  val window = dialog.getWindow()
  if (window != null)  {
    // Full width, content height. Run from a show listener, after the window exists.
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  if (window != null)  {
    window.setGravity(Gravity.CENTER)
  }

}

/**
 * Shows the dialog at once and returns it so callers can dismiss it later. Back and outside
 * touches cannot close it, so the only exits are the two buttons, and each logs its own event
 * through AnalyticsManager.
 */
public fun showBindCardPaymentErrorDialog(
  activity: Activity,
  confirmListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater().inflate(R.layout.okash_dialog_bind_card_payment_error, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<View>(R.id.tv_cancel).setClickListener({
    AnalyticsManager.logEvent2("Add_bank_card_confirm_cancel_click")
    dialog.dismiss()
  })
  // Dismissal comes before confirmListener runs, so the callback runs with this dialog already
  // closing and can open another screen or dialog.
  view.findViewById<View>(R.id.tv_try_other_ways).setClickListener({
    AnalyticsManager.logEvent2("Add_bank_card_confirm_try_click")
    dialog.dismiss()
    confirmListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
  return dialog
}

/**
 * Builds the liveness countdown dialog but does not show it, so the caller must call show(). The
 * countdown view's animation is started here at creation, with arguments 15 and 15000L, rather
 * than when the dialog appears.
 */
public fun showCountDownDialog(activity: Activity, complete: () -> Unit): Dialog {
  val view = activity.getLayoutInflater().inflate(R.layout.okash_identify_count_down, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  val countDownView: OKashCountDownView? = view.findViewById(R.id.liveness_count_down)
  if (countDownView != null)  {
    countDownView.startAnimation(15, 15000L)
    // On completion, the dialog is dismissed and complete runs only if the activity is neither
    // finishing nor destroyed and the dialog is still showing. Otherwise the completion is dropped
    // and complete is not called.
    countDownView.setOnCompletedListener({
      if (!activity.isFinishing() && !activity.isDestroyed() && dialog.isShowing()) {
        dialog.dismiss()
        complete.invoke()
      }

    })
  }

  // Every dismissal, from completion or from anywhere else, goes through resetCountDownOnDismiss.
  // The inflated view is captured so the countdown view can be found again at dismiss time.
  dialog.setOnDismissListener({ resetCountDownOnDismiss(view, it) })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Finds the countdown view again by id instead of keeping a reference. If the layout has no such
 * view, nothing happens.
 */
private fun resetCountDownOnDismiss(view: View, dialogInterface: DialogInterface) {
  val countDownView: OKashCountDownView? = view.findViewById(R.id.liveness_count_down)
  if (countDownView != null)  {
    countDownView.cancelAnimator()
  }

}

/**
 * Shows a cancellable prompt with caller-supplied text and button label. When content is empty, no
 * dialog appears and onConfirm runs at once, so callers get the same continuation either way.
 */
public fun showImproveInfoDialog(
  activity: Activity,
  content: String,
  btnStr: String,
  onConfirm: () -> Unit
) {
  if (content.length == 0) {
    onConfirm.invoke()
    return
  }

  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_to_improve_info, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(true)
  builder.setView(view)
  val dialog = builder.create()
  // Window size and gravity are applied in the show listener, centerImproveInfoWindow, each time
  // the dialog appears rather than at creation.
  dialog.setOnShowListener({ centerImproveInfoWindow(dialog, it) })
  // Each lookup tolerates a null view and a missing id. A layout without these ids shows the
  // dialog with its default text and no confirm handler.
  val contentView: TextView? = if (view == null) null else view.findViewById(R.id.tv_dialog_content)
  if (contentView != null)  {
    contentView.setText(content)
  }

  val button: Button? = if (view == null) null else view.findViewById(R.id.btn_improve)
  if (button != null)  {
    button.setText(btnStr)
  }

  if (view != null) {
    val improveButton: Button? = view.findViewById(R.id.btn_improve)
    if (improveButton != null)  {
      // Confirm dismisses before onConfirm runs, matching the empty-content path where onConfirm
      // is the only effect.
      improveButton.setClickListener({
        dialog.dismiss()
        onConfirm.invoke()
      })
    }

  }

  if (view != null)  {
    val closeView: AppCompatImageView? = view.findViewById(R.id.okash_improve_dialog_close)
    if (closeView != null)  {
      // The close icon only dismisses and does not call onConfirm. Because the dialog is
      // cancellable and has no cancel listener, the back key also closes it without calling
      // onConfirm.
      closeView.setClickListener({
        dialog.dismiss()
      })
    }

  }

  dialog.setCanceledOnTouchOutside(false)
  dialog.show()
}

/**
 * Show listener for the improve-info dialog: it makes the window full width and content height,
 * centred. Each step is skipped when the dialog has no window.
 */
public fun centerImproveInfoWindow(dialog: OKashAlertDialog, dialogInterface: DialogInterface) {
  val window = dialog.getWindow()
  if (window != null)  {
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  if (window != null)  {
    window.setGravity(Gravity.CENTER)
  }

}

/**
 * Shows the overdue-order prompt only while the activity is alive; if the activity is finishing or
 * destroyed, nothing appears and neither callback runs. Unlike most builders here, it uses the
 * builder's default theme and returns nothing.
 */
public fun showOverdueOrderDialog(
  activity: Activity,
  onContinue: () -> Unit,
  onOverdue: () -> Unit
) {
  if (!activity.isFinishing() && !activity.isDestroyed()) {
    val view = activity.getLayoutInflater()
      .inflate(R.layout.okash_dialog_overdue_order, null)
    val builder = OKashAlertDialog.Builder(activity)
    builder.setTitle(null as String?)
    builder.setMessage(null as String?)
    builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
    builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
    builder.setView(view)
    val dialog = builder.create()
    // Both buttons run their callback before dismissing, the reverse of most dialogs in this file.
    // Each callback therefore executes while the dialog is still on screen.
    view.findViewById<View>(R.id.btn_repay_overdue).setClickListener({
      onOverdue.invoke()
      dialog.dismiss()
    })
    view.findViewById<View>(R.id.btn_continue).setClickListener({
      onContinue.invoke()
      dialog.dismiss()
    })
    // Back dismisses the dialog without calling either callback, while outside touches are
    // ignored.
    dialog.setCanceledOnTouchOutside(false)
    dialog.setCancelable(true)
    val window = dialog.getWindow()
    if (window != null)  {
      window.setBackgroundDrawable(ColorDrawable(0))
    }

    dialog.show()
  }
}

/**
 * Builds a resource popup whose body is an image loaded by Glide from img, returned unshown. Back
 * and outside touches cannot close it; the image confirms and the close icon only dismisses.
 */
public fun showResourceDialog(img: String, activity: Activity, confirmListener: () -> Unit): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_home_resource, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  // The same AppCompatImageView receives the Glide load and the click listener, so a tap anywhere
  // on the picture dismisses and then calls confirmListener.
  Glide.with(activity).load(img).into(view.findViewById<ImageView>(R.id.aciv_home_resource))
  view.findViewById<AppCompatImageView>(R.id.aciv_home_resource).setClickListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  view
    .findViewById<AppCompatImageView>(R.id.icon_home_resource_close).setClickListener({
    dialog.dismiss()
  })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Builds a generic alert with a title, a message and up to two buttons, returned unshown. An empty
 * title hides the title view, and a null confirmListener hides the confirm button.
 */
public fun showUpgradeAlertDialog(
  activity: Activity,
  title: String,
  message: String,
  positiveLabel: String,
  negativeLabel: String,
  cancellable: Boolean = true,
  confirmListener: DialogInterface.OnClickListener? = null,
  onCancelListener: DialogInterface.OnCancelListener? = null,
  dismissListener: DialogInterface.OnDismissListener? = null,
  cancelOnTouchOutside: Boolean = true,
  confirmBackground: Int? = null
): OKashAlertDialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_upgrade_alert_dialog, null)
  val builder = OKashAlertDialog.Builder(activity)
  var cancelListener = onCancelListener
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(cancellable)
  // Covers a dialog with no way out: not cancellable, not closable by outside touch, and with no
  // listener of any kind. When DebugLog reports debug mode it throws; otherwise the dialog is made
  // cancellable instead.
  if (!cancellable && !cancelOnTouchOutside && cancelListener == null && dismissListener == null && confirmListener == null)
    {
    if (DebugLog.isDebugEnabled() && DebugLog.isDebugEnabled()) {
      throw IllegalStateException("showAlertDialog() must be called either with cancellable=true or with any listener set")
    }
    builder.setCancelable(true)
  }

  builder.setView(view)
  val dialog = builder.create()
  // The confirm button passes the dialog and -1 as the which argument to confirmListener and does
  // not dismiss the dialog itself. Any dismissal is left to the listener.
  view.findViewById<View>(R.id.dialog_confirm).setClickListener({
    if (confirmListener != null) {
      confirmListener.onClick(dialog, -1)
    }
  })
  // Without a usable cancel listener, cancelling only hides the dialog
  if (!cancellable && !cancelOnTouchOutside || cancelListener == null) {
    // Example: with cancellable=true, cancelOnTouchOutside=true and an onCancelListener supplied,
    // the left side is false and the listener is non-null, so the caller's listener is kept. With
    // onCancelListener null, every combination of flags gets the hiding fallback.
    cancelListener = DialogInterface.OnCancelListener { hideDialogOnCancel(dialog, it) }
  }

  // Example: cancellable=false hides the cancel button even when negativeLabel is "Later"; with
  // cancellable=true, only an empty or null negativeLabel hides it.
  if (!cancellable || TextUtils.isEmpty(negativeLabel)) {
    val cancelButton = view.findViewById<Button>(R.id.dialog_cancel)
    cancelButton.hide()
  }

  if (TextUtils.isEmpty(title)) {
    val titleView = view.findViewById<TextView>(R.id.dialog_title)
    titleView.hide()
  }

  if (confirmListener == null) {
    val confirmButton = view.findViewById<Button>(R.id.dialog_confirm)
    confirmButton.hide()
  } else {
    // The cancel button is wired only when a confirm listener exists. It routes through
    // onCancelButtonClick to the resolved cancelListener, which after the block above is never
    // null.
    view.findViewById<TextView>(R.id.dialog_cancel)
      .setOnClickListener({ onCancelButtonClick(cancelListener, dialog, it) })
  }

  dialog.setCanceledOnTouchOutside(cancelOnTouchOutside)
  // Back presses, and outside touches when cancelOnTouchOutside allows them, reach the same
  // resolved cancelListener as the cancel button.
  dialog
    .setOnCancelListener({ onCancelDialog(cancelListener, dialog, it) })
  dialog.setOnDismissListener(dismissListener)
  // Texts are assigned after the visibility choices, so a hidden view still receives its text.
  view.findViewById<TextView>(R.id.dialog_title).setText(title)
  view.findViewById<Button>(R.id.dialog_cancel).setText(negativeLabel)
  view.findViewById<Button>(R.id.dialog_confirm).setText(positiveLabel)
  view.findViewById<TextView>(R.id.dialog_message).setText(message)
  // confirmBackground is a drawable resource id, resolved against the activity with ContextCompat.
  if (confirmBackground != null) {
    val confirmButton = view.findViewById<Button>(R.id.dialog_confirm)
    confirmButton.setBackground(
      ContextCompat
        .getDrawable(activity, confirmBackground)
    )
  }

  // Centred and wrapping its content; the transparent ColorDrawable(0) leaves only the layout's
  // own background visible. The dialog is returned unshown.
  val window = dialog.getWindow()
  if (window != null) {
    val attributes = window.getAttributes()
    attributes.gravity = Gravity.CENTER
    attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
    attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
    window.setAttributes(attributes)
    window.setBackgroundDrawable(ColorDrawable(0))
  }

  return dialog
}

/**
 * Fallback cancel action installed by showUpgradeAlertDialog when the caller's cancel listener is
 * not kept; it calls hide() on the dialog.
 */
private fun hideDialogOnCancel(dialog: OKashAlertDialog, dialogInterface: DialogInterface) {
  dialog.hide()
}

/**
 * Cancel-button handler. cancelListener is non-null here because showUpgradeAlertDialog resolves a
 * fallback before wiring this handler.
 */
private fun onCancelButtonClick(cancelListener: DialogInterface.OnCancelListener?, dialog: OKashAlertDialog, view: View) {
  cancelListener!!.onCancel(dialog)
}

/**
 * Cancel listener for back presses and outside touches; it forwards to the same resolved listener
 * as the cancel button.
 */
private fun onCancelDialog(cancelListener: DialogInterface.OnCancelListener?, dialog: OKashAlertDialog, dialogInterface: DialogInterface) {
  cancelListener!!.onCancel(dialog)
}

/**
 * Maps a dialog key to its shown event. The apply key splits on which quit label the caller
 * passed, comparing it with two string resources, and a quitString matching neither reports
 * nothing. A key not listed here also reports nothing.
 */
private fun trackRetainWindowShown(activity: Activity, dialogKey: String, quitString: String) {
  when (dialogKey) {
    "urgeToStayloanApply" -> {
      if (quitString == activity.getString(R.string.okash_stay_here_quit)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin2_show")
      } else if (quitString == activity.getString(R.string.okash_stay_here_quit_app)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin_show")
      }
    }
    "urgeToStayCashierPage" -> {
      OKashAnalytics.reportEvent("OK_repayment_retainwin_show")
    }
    "urgeToStayRepayment" -> {
      OKashAnalytics.reportEvent("OK_loanrepay_retainwin_show")
    }
    "urgeToStayKyc" -> {
      OKashAnalytics.reportEvent("OK_face_retainwin_show")
    }
    "riskOverdueUrgeToStayUnauthorized", "riskOverdueUrgeToStayApproving", "riskOverdueUrgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_risk_expir_retainwin_show")
    }
    "urgeToStayInfo1" -> {
      OKashAnalytics.reportEvent("OK_info1_retainwin_show")
    }
    "urgeToStayInfo2" -> {
      OKashAnalytics.reportEvent("OK_info2_retainwin_show")
    }
    "urgeToStayApproving", "urgeToStayUnauthorized", "urgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_settle_retainwin_show")
    }
  }
}

/**
 * Builds a retain dialog for a position code, or returns null when it was shown before, has no
 * JSON config, or its config lacks a title or text. Five position codes map to config keys; any
 * other code maps to an empty key.
 */
public fun createUrgeToStayDialog(activity: Activity, positionCode: String, quitString: String, onQuit: (String) -> Unit): Dialog? {
  val dialogKey = when (positionCode) {
    "kyc" -> "urgeToStayKyc"
    "apply" -> "urgeToStayloanApply"
    "info1" -> "urgeToStayInfo1"
    "info2" -> "urgeToStayInfo2"
    "repay" -> "urgeToStayCashierPage"
    else -> ""
  }
  // Each retain window is shown only once
  if (PrefsStore.containsInSavedSet(dialogKey)) return null
  // ConfigCache stores the dialog content as JSON under the same key that PrefsStore records as
  // shown, and Gson parses it into UrgeToStayRsp.
  val json = ConfigCache.getString(dialogKey, "")
  if (TextUtils.isEmpty(json)) return null
  val dialogBean = Gson().fromJson(json, UrgeToStayRsp::class.java)
  if (TextUtils.isEmpty(dialogBean.title) || TextUtils.isEmpty(dialogBean.text)) return null
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_urge_to_stay, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  // Recording the key and reporting the shown event happen in the show listener, not here. A
  // dialog that is built but never shown is therefore neither recorded nor counted.
  dialog.setOnShowListener({ onUrgeToStayShow(dialog, dialogKey, activity, quitString, it) })
  val paint = view?.findViewById<TextView>(R.id.btn_stay_here_quit)?.getPaint()
  if (paint != null) {
    paint.setFlags(8)
  }

  val quitTextView: TextView? = view?.findViewById(R.id.btn_stay_here_quit)
  if (quitTextView != null) {
    quitTextView.setText(quitString)
  }

  val titleView: TextView? = view?.findViewById(R.id.urge_to_stay_dialog_title)
  if (titleView != null) {
    titleView.setText(dialogBean.title)
  }

  val contentView: TextView? = view?.findViewById(R.id.urge_to_stay_dialog_content)
  if (contentView != null) {
    contentView.setText(dialogBean.text)
  }

  val stayButton: Button? = view?.findViewById(R.id.btn_stay_here)
  if (stayButton != null) {
    // The stay button and the close icon both dismiss and report the stay event, and neither calls
    // onQuit.
    stayButton.setClickListener({
      dialog.dismiss()
      trackRetainWindowStay(activity, dialogKey, quitString)
    })
  }

  val quitButton: TextView? = view?.findViewById(R.id.btn_stay_here_quit)
  if (quitButton != null) {
    // Quit dismisses, passes dialogBean.url to onQuit, then reports the quit event after the
    // callback returns.
    quitButton.setClickListener({
      dialog.dismiss()
      if (!TextUtils.isEmpty(dialogBean.type) && !TextUtils.isEmpty(dialogBean.url)) {
        onQuit.invoke(dialogBean.url)
      } else {
        onQuit.invoke(dialogBean.url)
      }

      trackRetainWindowQuit(activity, dialogKey, quitString)
    })
  }

  val closeView: AppCompatImageView? = view?.findViewById(R.id.okash_stay_here_dialog_close)
  if (closeView != null) {
    closeView.setClickListener({
      dialog.dismiss()
      trackRetainWindowStay(activity, dialogKey, quitString)
    })
  }

  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Show listener for the retain dialog. It sizes and centres the window, then adds dialogKey to
 * PrefsStore's saved set, which makes the check in createUrgeToStayDialog return null on later
 * calls, and finally reports the shown event.
 */
private fun onUrgeToStayShow(dialog: OKashAlertDialog, dialogKey: String, activity: Activity, quitString: String, dialogInterface: DialogInterface) {
  val window = dialog.getWindow()
  if (window != null)  {
    window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
  }

  if (window != null)  {
    window.setGravity(Gravity.CENTER)
  }

  PrefsStore.addToSavedSet(dialogKey)
  trackRetainWindowShown(activity, dialogKey, quitString)
}

/**
 * Public stay-click mapper using the same key table as the shown and quit mappers. Example: for
 * key urgeToStayloanApply, a quitString equal to okash_stay_here_quit reports
 * OK_offer_retainwin2_stay_click, and one equal to okash_stay_here_quit_app reports
 * OK_offer_retainwin_stay_click.
 */
public fun trackRetainWindowStay(activity: Activity, dialogKey: String, quitString: String) {
  when (dialogKey) {
    "urgeToStayloanApply" -> {
      if (quitString == activity.getString(R.string.okash_stay_here_quit)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin2_stay_click")
      } else if (quitString == activity.getString(R.string.okash_stay_here_quit_app)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin_stay_click")
      }
    }
    "urgeToStayCashierPage" -> {
      OKashAnalytics.reportEvent("OK_repayment_retainwin_stay_click")
    }
    "urgeToStayRepayment" -> {
      OKashAnalytics.reportEvent("OK_loanrepay_retainwin_stay_click")
    }
    "urgeToStayKyc" -> {
      OKashAnalytics.reportEvent("OK_face_retainwin_stay_click")
    }
    "riskOverdueUrgeToStayUnauthorized", "riskOverdueUrgeToStayApproving", "riskOverdueUrgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_risk_expir_retainwin_stay_click")
    }
    "urgeToStayInfo1" -> {
      OKashAnalytics.reportEvent("OK_info1_retainwin_stay_click")
    }
    "urgeToStayInfo2" -> {
      OKashAnalytics.reportEvent("OK_info2_retainwin_stay_click")
    }
    "urgeToStayApproving", "urgeToStayUnauthorized", "urgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_settle_retainwin_stay_click")
    }
  }
}

/**
 * Builds the BVN-occupied confirmation, returned unshown and closable only by its buttons. Default
 * labels come from okash_no and okash_yes, read from the passed activity; no only dismisses, and
 * yes dismisses and then calls confirmListener.
 */
public fun showBvnOccupiedDialog(
  activity: Activity,
  content: String,
  negativeText: String = activity.getString(R.string.okash_no),
  positiveText: String = activity.getString(R.string.okash_yes),
  confirmListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_bvn_occupied, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<TextView>(R.id.bvn_no_tv).setText(negativeText)
  view.findViewById<TextView>(R.id.bvn_yes_tv).setText(positiveText)
  view.findViewById<TextView>(R.id.bvn_no_tv).setClickListener({
    dialog.dismiss()
  })
  view.findViewById<TextView>(R.id.bvn_yes_tv).setClickListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  view.findViewById<TextView>(R.id.tv_content).setText(content)
  return dialog
}

/**
 * Returned unshown. Because it is cancellable, back dismisses it without calling confirmListener,
 * but outside touches do not dismiss it.
 */
public fun createCardInfoErrorDialog(
  activity: Activity,
  content: String,
  confirmListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_card_info_error, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(true)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<Button>(R.id.btn_confirm).setClickListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  view.findViewById<TextView>(R.id.tv_content).setText(content)
  return dialog
}

/**
 * Wraps MarketCouponDialog, turning a null title into an empty string. Both click hooks report
 * analytics, sending a null couponType or amountType as an empty string, and whatever build()
 * produces is returned.
 */
public fun createMarketCouponDialog(
  activity: Activity,
  title: String?,
  couponType: String?,
  amountType: String?
): Dialog {
  val couponDialog = MarketCouponDialog(couponType, amountType, activity)
  couponDialog.setTitle(if (title != null) title else "")
  couponDialog.setOnButtonClick({
    OKashAnalytics.reportEvent(
      "OK_main_coupon_popup_button_click",
      Pair("couponType", couponType ?: ""),
      Pair("amountType", amountType ?: "")
    )
  })
  couponDialog.setOnCloseClick({
    OKashAnalytics.reportEvent(
      "OK_main_coupon_popup_x_click",
      Pair("couponType", couponType ?: ""),
      Pair("amountType", amountType ?: "")
    )
  })
  return couponDialog.build()
}

/**
 * Builds a marketing dialog whose content is parsed as HTML with Html.fromHtml, returned unshown.
 * Content and title are both written only when content is non-empty, so an empty content leaves
 * the layout's own text in both views.
 */
public fun createHtmlMarketingDialog(activity: Activity, title: String?, content: String?): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_marketing_dialog, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  if (!TextUtils.isEmpty(content)) {
    view.findViewById<TextView>(R.id.tv_marketing_content).setText(Html.fromHtml(content))
  }

  if (!TextUtils.isEmpty(content)) {
    view.findViewById<TextView>(R.id.tv_market_title).setText(title)
  }

  // The close icon and the get-it button both only dismiss, through onMarketingCloseClick and
  // onMarketingGetClick, and no caller callback runs.
  view.findViewById<AppCompatImageView>(R.id.aciv_marketing_close).setOnClickListener({ onMarketingCloseClick(dialog, it) })
  view.findViewById<Button>(R.id.btn_get_it).setOnClickListener({ onMarketingGetClick(dialog, it) })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Builds an image marketing dialog, returned unshown and not cancellable. Colour strings go
 * through Color.parseColor, which throws IllegalArgumentException for strings it cannot parse;
 * null or empty colours keep the layout's colours.
 */
public fun createMarketingDialog(
  activity: Activity,
  img: String?,
  bgColor: String?,
  btnText: String?,
  textColor: String?,
  stayClick: () -> Unit,
  xClick: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_marketing, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  // bgColor tints the button's background image with setColorFilter rather than recolouring the
  // button itself.
  if (bgColor != null && bgColor.length != 0) {
    view.findViewById<AppCompatImageView>(R.id.image_btn_bg).setColorFilter(Color.parseColor(bgColor))
  }

  // btnText is set unconditionally, so a null value leaves the button with empty text.
  view.findViewById<Button>(R.id.btn_get).setText(btnText)
  if (!TextUtils.isEmpty(textColor)) {
    view.findViewById<Button>(R.id.btn_get).setTextColor(Color.parseColor(textColor))
  }

  // Get dismisses before stayClick runs, and the close icon dismisses before xClick runs.
  view.findViewById<Button>(R.id.btn_get).setClickListener({
    dialog.dismiss()
    stayClick.invoke()
  })
  view.findViewById<AppCompatImageView>(R.id.aciv_market_close).setClickListener({
    dialog.dismiss()
    xClick.invoke()
  })
  // Without an image URL, the layout's default background stays and Glide is not called.
  if (img != null && img.length != 0) {
    Glide.with(activity).load(img).into(view.findViewById<ImageView>(R.id.aciv_bg_marketing))
  }

  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

private fun onMarketingCloseClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
}

private fun onMarketingGetClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
}

/**
 * Builds the loan-progress dialog, returned unshown, cancellable by back but not by outside touch.
 * The amount goes through AmountFormatter.formatNairaFromText, the creation time is shown as
 * given, and tranStatus then styles steps 2 and 3.
 */
public fun createProcessLoanDialog(activity: Activity, loopLoanItemRsp: LoopLoanItemRsp): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_process_loan, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(true)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<AppCompatImageView>(R.id.aciv_close).setOnClickListener({ onProcessLoanCloseClick(dialog, it) })
  val amountView: TextView? = view.findViewById(R.id.tv_process_amount)
  if (amountView != null) {
    amountView.setText(AmountFormatter.formatNairaFromText(loopLoanItemRsp.amount))
  }

  val dateView: TextView? = view.findViewById(R.id.tv_date)
  if (dateView != null) {
    dateView.setText(loopLoanItemRsp.orderCreateTimeFormat)
  }

  // Colours are read from the application's Resources through ResourcesCompat with a null theme.
  val resources = ApplicationHolder.application.getResources()
  // Status 0 puts the 1-2 line, step-2 icon and step-2 text in common_theme and leaves step 3
  // neutral; 1 does the reverse, theming the 2-3 line and step 3. Status 2 marks the 2-3 line and
  // step 3 with okash_color_fc5959 and the failed label; any other value keeps the layout's
  // defaults.
  when (loopLoanItemRsp.tranStatus) {
    0 -> {
      val line12: View? = view.findViewById(R.id.iv_process_status_1_2_line)
      if (line12 != null) {
        line12.setBackgroundResource(R.color.common_theme)
      }

      val statusIcon2: AppCompatImageView? = view.findViewById(R.id.iv_process_status_2)
      if (statusIcon2 != null) {
        statusIcon2.setImageResource(R.drawable.okash_ic_loop_loan_process_tinted)
      }

      val statusText2: TextView? = view.findViewById(R.id.tv_status_2)
      if (statusText2 != null) {
        statusText2.setTextColor(ResourcesCompat.getColor(resources, R.color.common_theme, null))
      }

      val line23: View? = view.findViewById(R.id.iv_process_status_2_3_line)
      if (line23 != null) {
        line23.setBackgroundResource(R.color.okash_line_color)
      }

      val statusIcon3: AppCompatImageView? = view.findViewById(R.id.iv_process_status_3)
      if (statusIcon3 != null) {
        statusIcon3.setImageResource(R.drawable.okash_ic_loop_loan_success_normal)
      }

      val statusText3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusText3 != null) {
        statusText3.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_d9000000, null))
      }

      // tv_status_3 is looked up a second time to set its label; statuses 0 and 1 both label it
      // successful.
      val statusLabel3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusLabel3 != null) {
        statusLabel3.setText(R.string.okash_text_successful)
      }
    }
    1 -> {
      val line12: View? = view.findViewById(R.id.iv_process_status_1_2_line)
      if (line12 != null) {
        line12.setBackgroundResource(R.color.okash_line_color)
      }

      val statusIcon2: AppCompatImageView? = view.findViewById(R.id.iv_process_status_2)
      if (statusIcon2 != null) {
        statusIcon2.setImageResource(R.drawable.okash_ic_loop_loan_process_normal)
      }

      val statusText2: TextView? = view.findViewById(R.id.tv_status_2)
      if (statusText2 != null) {
        statusText2.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_d9000000, null))
      }

      val line23: View? = view.findViewById(R.id.iv_process_status_2_3_line)
      if (line23 != null) {
        line23.setBackgroundResource(R.color.common_theme)
      }

      val statusIcon3: AppCompatImageView? = view.findViewById(R.id.iv_process_status_3)
      if (statusIcon3 != null) {
        statusIcon3.setImageResource(R.drawable.okash_ic_loop_loan_success_tinted)
      }

      val statusText3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusText3 != null) {
        statusText3.setTextColor(ResourcesCompat.getColor(resources, R.color.common_theme, null))
      }

      val statusLabel3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusLabel3 != null) {
        statusLabel3.setText(R.string.okash_text_successful)
      }
    }
    2 -> {
      val line12: View? = view.findViewById(R.id.iv_process_status_1_2_line)
      if (line12 != null) {
        line12.setBackgroundResource(R.color.okash_line_color)
      }

      val statusIcon2: AppCompatImageView? = view.findViewById(R.id.iv_process_status_2)
      if (statusIcon2 != null) {
        statusIcon2.setImageResource(R.drawable.okash_ic_loop_loan_process_normal)
      }

      val statusText2: TextView? = view.findViewById(R.id.tv_status_2)
      if (statusText2 != null) {
        statusText2.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_d9000000, null))
      }

      val line23: View? = view.findViewById(R.id.iv_process_status_2_3_line)
      if (line23 != null) {
        line23.setBackgroundResource(R.color.okash_color_fc5959)
      }

      val statusIcon3: AppCompatImageView? = view.findViewById(R.id.iv_process_status_3)
      if (statusIcon3 != null) {
        statusIcon3.setImageResource(R.drawable.okash_ic_loop_loan_failed_tinted)
      }

      val statusText3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusText3 != null) {
        statusText3.setTextColor(ResourcesCompat.getColor(resources, R.color.okash_color_fc5959, null))
      }

      val statusLabel3: TextView? = view.findViewById(R.id.tv_status_3)
      if (statusLabel3 != null) {
        statusLabel3.setText(R.string.okash_text_failed)
      }
    }
  }

  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

private fun onProcessLoanCloseClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
}

/**
 * Builds the stay/quit marketing dialog with three outcomes, stay, quit and close, each dismissing
 * before its own callback. It is returned unshown and cannot be closed by back or outside touch.
 */
public fun createStayDialog(
  activity: Activity,
  img: String?,
  btnTextColor: String?,
  bgColor: String?,
  quitTextColor: String?,
  btnText: String?,
  stayClick: () -> Unit,
  quitClick: () -> Unit,
  xClick: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_market_stay_dialog, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  if (bgColor != null && bgColor.length != 0) {
    view.findViewById<AppCompatImageView>(R.id.image_btn_bg).setColorFilter(Color.parseColor(bgColor))
  }

  view.findViewById<Button>(R.id.btn_stay_here).setText(btnText)
  // Each colour is applied only when its string is non-null and non-empty; Color.parseColor throws
  // on strings it cannot parse.
  if (btnTextColor != null && btnTextColor.length != 0) {
    view.findViewById<Button>(R.id.btn_stay_here).setTextColor(Color.parseColor(btnTextColor))
  }

  if (quitTextColor != null && quitTextColor.length != 0) {
    view.findViewById<TextView>(R.id.tv_quit).setTextColor(Color.parseColor(quitTextColor))
  }

  view.findViewById<Button>(R.id.btn_stay_here).setClickListener({
    dialog.dismiss()
    stayClick.invoke()
  })
  view.findViewById<TextView>(R.id.tv_quit).setClickListener({
    dialog.dismiss()
    quitClick.invoke()
  })
  view.findViewById<AppCompatImageView>(R.id.aciv_close).setClickListener({
    dialog.dismiss()
    xClick.invoke()
  })
  if (img != null && img.length != 0) {
    // The background width is the screen width minus two okash_dimen_35 margins. Example: a 1080
    // px screen with okash_dimen_35 resolving to 105 px gives 1080 - 210 = 870 px. The layout
    // params are changed in place before the Glide load starts.
    view.findViewById<AppCompatImageView>(R.id.aciv_market_stay_bg).getLayoutParams().width =
      getScreenWidth(ApplicationHolder.application) -
        ApplicationHolder.application.getResources().getDimensionPixelSize(R.dimen.okash_dimen_35) * 2
    Glide
      .with(activity)
      .load(img)
      .into(view.findViewById<ImageView>(R.id.aciv_market_stay_bg))
  }

  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Builds an authorisation prompt, returned unshown; a null or empty message keeps the layout's
 * text. The auth button dismisses, then runs callback inside a try, so an Exception it throws is
 * reported rather than escaping the click handler.
 */
public fun createTrAuthDialog(activity: Activity, message: String?, callback: () -> Unit): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_layout_tr_auth, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  if (!TextUtils.isEmpty(message)) {
    view.findViewById<TextView>(R.id.tv_message).setText(message)
  }

  view.findViewById<Button>(R.id.btn_otp_auth).setClickListener({
    dialog.dismiss()
    try {
      callback.invoke()
    } catch (e: Exception) {
      ErrorReporter.log(e)
      ErrorReporter.log(e)
      CrashReporter.getInstance().recordException(e)
    }
  })
  dialog.setOnShowListener({ onTrAuthShow(it) })
  // The close icon only dismisses, through onTrAuthCloseClick, without calling callback.
  view.findViewById<ImageView>(R.id.iv_close).setOnClickListener({ onTrAuthCloseClick(dialog, it) })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

private fun onTrAuthShow(dialogInterface: DialogInterface) {
}

private fun onTrAuthCloseClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
}

/**
 * Two-button confirm dialog, returned unshown. Authorise and cancel each dismiss before their own
 * callback, and back and outside touches do nothing.
 */
public fun createMonoConfirmDialog(
  activity: Activity,
  confirmListener: () -> Unit,
  cancelListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_mono_confirm_dialog, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view
    .findViewById<View>(R.id.tv_raise_confirm_authorize).setClickListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  view.findViewById<View>(R.id.tv_raise_confirm_cancel).setClickListener({
    dialog.dismiss()
    cancelListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Reuses the card-info-error layout with the builder's default theme and relabels its button with
 * the retry string. Back dismisses it without calling confirmListener.
 */
public fun createNetworkErrorDialog(
  activity: Activity,
  content: String,
  confirmListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_card_info_error, null)
  val builder = OKashAlertDialog.Builder(activity)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(true)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<Button>(R.id.btn_confirm).setText(R.string.retry)
  view.findViewById<Button>(R.id.btn_confirm).setClickListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  view.findViewById<TextView>(R.id.tv_content).setText(content)
  return dialog
}

/**
 * Quit-click mapper sharing the key table of the shown and stay mappers; it is called after onQuit
 * returns. For the apply key, a quitString matching neither label reports nothing.
 */
private fun trackRetainWindowQuit(activity: Activity, dialogKey: String, quitString: String) {
  when (dialogKey) {
    "urgeToStayloanApply" -> {
      if (quitString == activity.getString(R.string.okash_stay_here_quit)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin2_quit_click")
      } else if (quitString == activity.getString(R.string.okash_stay_here_quit_app)) {
        OKashAnalytics.reportEvent("OK_offer_retainwin_quit_click")
      }
    }
    "urgeToStayCashierPage" -> {
      OKashAnalytics.reportEvent("OK_repayment_retainwin_qiut_click")
    }
    "urgeToStayRepayment" -> {
      OKashAnalytics.reportEvent("OK_loanrepay_retainwin_qiut_click")
    }
    "urgeToStayKyc" -> {
      OKashAnalytics.reportEvent("OK_face_retainwin_quit_click")
    }
    "riskOverdueUrgeToStayUnauthorized", "riskOverdueUrgeToStayApproving", "riskOverdueUrgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_risk_expir_retainwin_qiut_click")
    }
    "urgeToStayInfo1" -> {
      OKashAnalytics.reportEvent("OK_info1_retainwin_quit_click")
    }
    "urgeToStayInfo2" -> {
      OKashAnalytics.reportEvent("OK_info2_retainwin_quit_click")
    }
    "urgeToStayApproving", "urgeToStayUnauthorized", "urgeToStayRiskPass" -> {
      OKashAnalytics.reportEvent("OK_settle_retainwin_quit_click")
    }
  }
}

/**
 * Builds a countdown dialog, returned unshown, whose animation starts at creation with arguments
 * 30 and 30000L. When the countdown completes, the dialog dismisses and calls confirmListener.
 */
public fun createRaiseCountDownDialog(
  activity: Activity,
  confirmListener: () -> Unit,
  cancelListener: () -> Unit
): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_raise_countdown, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<OKashCountDownView>(R.id.count_down_view).startAnimation(30, 30000L)
  view.findViewById<OKashCountDownView>(R.id.count_down_view).setOnCompletedListener({
    dialog.dismiss()
    confirmListener.invoke()
  })
  // The dismiss listener cancels the animator and calls cancelListener on every dismissal,
  // including the one triggered by completion. After completion, both confirmListener and
  // cancelListener therefore run.
  dialog.setOnDismissListener({ onRaiseCountDownDismiss(view, cancelListener, it) })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

private fun onRaiseCountDownDismiss(view: View, cancelListener: () -> Unit, dialogInterface: DialogInterface) {
  view.findViewById<OKashCountDownView>(R.id.count_down_view).cancelAnimator()
  cancelListener.invoke()
}

/**
 * Single-button result dialog: not cancellable, returned unshown, and its button dismisses before
 * clickListener runs. The success and timeout builders below follow the same shape.
 */
public fun createRaiseFailedDialog(activity: Activity, clickListener: () -> Unit): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_raisefail, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<View>(R.id.btn_raise_failed).setClickListener({
    dialog.dismiss()
    clickListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

public fun createRaiseSuccessDialog(activity: Activity, account: String, clickListener: () -> Unit): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_raise_success, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<View>(R.id.btn_raise_success).setClickListener({
    dialog.dismiss()
    clickListener.invoke()
  })
  // account is shown as given in tv_your_account.
  view.findViewById<TextView>(R.id.tv_your_account).setText(account)
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

public fun createRaiseTimeOutDialog(activity: Activity, clickListener: () -> Unit): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_raise_timeout, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<View>(R.id.btn_raise_timeout).setClickListener({
    dialog.dismiss()
    clickListener.invoke()
  })
  dialog.setCanceledOnTouchOutside(false)
  return dialog
}

/**
 * Shows the repayment schedule in a RepaymentScheduleDialog: each trial becomes a list row and a
 * header sums them. The dialog is shown here, and both the back icon and the confirm button
 * dismiss and report analytics.
 */
public fun showRepaymentScheduleDialog(activity: Activity, trials: List<Trial>) {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_repayment_schedule, null)
  val scheduleDialog = RepaymentScheduleDialog(activity)
  scheduleDialog.setContentView(view)
  view.findViewById<View>(R.id.repayment_schedule_back).setClickListener({
    scheduleDialog.dismiss()
    OKashAnalytics.reportEvent("OK_offer_paymentschedulepop_close_click")
  })
  // Totals over all trials, kept as doubles. Example: two trials each with amountDue 5000,
  // interest 500 and couponAmount 100 give couponTotal 200, a header total of 10000 - 200 = 9800,
  // interest 1000 - 200 = 800, and a shown saving of 200.
  var couponTotal = 0.0
  var amountDueTotal = 0.0
  var interestTotal = 0.0
  for (trial in trials) {
    couponTotal += trial.couponAmount
    amountDueTotal += trial.amountDue
    interestTotal += trial.interest
  }

  val scheduleList = view.findViewById<RecyclerView>(R.id.repayment_schedule_list)
  // The adapter receives couponTotal as well as the trial items.
  val adapter = RepaymentScheduleAdapter(couponTotal)
  val headerView = activity
    .getLayoutInflater()
    .inflate(R.layout.okash_header_repayment_schedule_list, null)
  scheduleList.setLayoutManager(LinearLayoutManager(activity, 1, false))
  scheduleList.setAdapter(adapter)
  adapter.setItems(trials)
  headerView.findViewById<TextView>(R.id.repay_schedule_header_instalment).setText(trials.size.toString())
  headerView.findViewById<TextView>(R.id.repay_schedule_header_total_amount)
    .setText(AmountFormatter.formatNaira(amountDueTotal - couponTotal))
  headerView.findViewById<TextView>(R.id.repay_schedule_header_interest)
    .setText(AmountFormatter.formatNaira(interestTotal - couponTotal))
  // A couponTotal of zero or less, including the empty-list case, hides the save area and the
  // saved label. A positive total makes the save text and saved label visible and shows the
  // formatted total.
  if (couponTotal <= 0.0) {
    headerView.findViewById<OKashBatterLinearLayout>(R.id.repay_schedule_header_save_area)
      .setVisibility(View.GONE)
    headerView.findViewById<TextView>(R.id.header_repayment_schedule_saved).setVisibility(View.GONE)
  } else {
    headerView.findViewById<TextView>(R.id.repay_schedule_header_save).setVisibility(View.VISIBLE)
    headerView.findViewById<TextView>(R.id.header_repayment_schedule_saved).setVisibility(View.VISIBLE)
    headerView.findViewById<TextView>(R.id.repay_schedule_header_save).setText(AmountFormatter.formatNaira(couponTotal))
  }

  adapter.addHeaderView(headerView)
  view.findViewById<Button>(R.id.btn_i_know).setClickListener({
    scheduleDialog.dismiss()
    OKashAnalytics.reportEvent("OK_offer_paymentschedulepop_button_click")
  })
  // design_bottom_sheet is the Material bottom-sheet container, and clearing its background lets
  // the layout's own background show. It is looked up again after show(), and the !! throws if the
  // dialog has no such view.
  val bottomSheet: View? = scheduleDialog.findViewById(R.id.design_bottom_sheet)
  if (bottomSheet != null) {
    bottomSheet.setBackground(null)
  }

  scheduleDialog.show()
  val shownBottomSheet: View? = scheduleDialog.findViewById(R.id.design_bottom_sheet)
  BottomSheetBehavior.from(shownBottomSheet!!).setSaveFlags(1)
}

/**
 * Builds the review prompt, returned unshown and closable only by its controls. Review-now
 * dismisses, calls openGooglePlay with the package name and a store URL, and reports an event;
 * close only dismisses, and later dismisses and tracks.
 */
public fun createReviewGuideDialog(activity: Activity): Dialog {
  val view = activity.getLayoutInflater()
    .inflate(R.layout.okash_dialog_review_guide, null)
  val builder = OKashAlertDialog.Builder(activity, R.style.OKashDialog)
  builder.setTitle(null as String?)
  builder.setMessage(null as String?)
  builder.setPositiveButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setNegativeButton(null as String?, null as DialogInterface.OnClickListener?)
  builder.setCancelable(false)
  builder.setView(view)
  val dialog = builder.create()
  view.findViewById<TextView>(R.id.tv_review_now).setClickListener({
    dialog.dismiss()
    openGooglePlay(activity, activity.getApplicationContext().getPackageName(), "https://play.google.com/store/apps/details?id=com.bridenia.cash.credit.okash.nigeria")
    OKashAnalytics.reportEvent("OK_loanprogress_googlepopup_go_click")
  })
  view.findViewById<ImageView>(R.id.iv_review_close).setOnClickListener({ onReviewCloseClick(dialog, it) })
  view.findViewById<TextView>(R.id.tv_review_later).setOnClickListener({ onReviewLaterClick(dialog, it) })
  dialog.setCanceledOnTouchOutside(false)
  // The message comes from the okash_review_tips string, and the window is resized and centred by
  // centerDialogWindow on each show.
  view.findViewById<TextView>(R.id.tv_review_message).setText(activity.getString(R.string.okash_review_tips))
  dialog
    .setOnShowListener({ centerDialogWindow(dialog, it) })
  return dialog
}

private fun onReviewCloseClick(dialog: OKashAlertDialog, view: View) {
  dialog.dismiss()
}
