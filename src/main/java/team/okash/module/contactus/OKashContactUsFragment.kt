/*
 * Shows the support contacts and reacts to taps on them. The view model's LiveData feed the phone,
 * two WhatsApp numbers and the email into text views, while the four opening-hour strings are
 * copied into fields that the phone tap later reads through isOpen. Each contact tap reads its
 * number or address back from its text view, so nothing happens until that value has arrived. The
 * live-chat row is revealed only when a non-empty URL is posted, and tapping it opens that URL in
 * the in-app web screen.
 */
package team.okash.module.contactus

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import kotlinx.android.synthetic.main.okash_fragment_contact_us.*

import team.okash.analytics.OKashAnalytics
import team.okash.module.web.OKashWebActivity
import team.okash.module.web.OKashWebViewData
import team.okash.utils.openWhatsAppChat

import unnamed.BaseFragment
import unnamed.CrashReporter
import unnamed.DebugLogger
import unnamed.ErrorLogger
import unnamed.R
import unnamed.OKashAlertDialog
import unnamed.show
import unnamed.setClickListener

/**
 * Contact Us
 *
 */
class OKashContactUsFragment : BaseFragment() {
    private val viewModel: OKashContactUsModel by viewModels()
    /**
     * The hour fields hold "HH:mm" strings copied from the view model; isOpen and the closed-hours
     * dialog use whatever has arrived by the time of the tap.
     */
    private var workDayStartTime = ""
    private var workDayEndTime = ""
    private var weekDayStartTime = ""
    private var weekDayEndTime = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.okash_fragment_contact_us, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        action_bar.run {
            setBackgroundResource(R.drawable.okash_theme_actionbar)
            setTitleColor(ResourcesCompat.getColor(resources, R.color.okash_color_white, null))
        }
        // setupViewModel both attaches the observers and starts the fetches, so every newly
        // created view sends fresh requests.
        setupViewModel()
        initListener()
    }

    //region Observer
    private fun setupViewModel() {
        viewModel.phoneNumber.observe(this) { phone ->
            tv_phone?.text = phone
        }
        viewModel.whatsapp1.observe(this) { phone ->
            tv_whatsapp1?.text = phone
        }
        viewModel.whatsapp2.observe(this) { phone ->
            tv_whatsapp2?.text = phone
        }
        viewModel.emailAddress.observe(this) { email ->
            tv_email?.text = email
        }
        viewModel.workDayStartTime.observe(this) { time ->
            workDayStartTime = time
        }
        viewModel.workDayEndTime.observe(this) { time ->
            workDayEndTime = time
        }
        viewModel.weekDayStartTime.observe(this) { time ->
            weekDayStartTime = time
        }
        viewModel.weekDayEndTime.observe(this) { time ->
            weekDayEndTime = time
        }
        // Acts only on a non-empty URL while the row exists; a null or empty URL leaves the row
        // untouched. Each non-empty emission reports the show event again and replaces the click
        // listener.
        viewModel.liveChatUrl.observe(viewLifecycleOwner) { url ->
            if (!url.isNullOrEmpty() && ll_customer_service != null) {
                OKashAnalytics.reportEvent("OK_livechat_show")

                ll_customer_service?.show()
                ll_customer_service?.setClickListener {
                    activity?.let {
                        val liveChatData = OKashWebViewData(url)
                        liveChatData.changeableTitle = false
                        liveChatData.title = getString(R.string.okash_customer_service)
                        OKashWebActivity.start(it, liveChatData)
                        OKashAnalytics.reportEvent("OK_livechat_click")
                    }
                }
            }
        }

        // The fetches start after the observers are attached, and their results arrive through
        // postValue on the main thread.
        viewModel.getContactUsInfo()
        viewModel.getLiveChat()
    }
    //endregion

    //region ClickListener(OnClick)
    private fun initListener() {
        // Within opening hours the tap opens the dialer with the number filled in, using
        // ACTION_DIAL, which needs no call permission. Otherwise a dialog shows both hour ranges;
        // for example, "08:00" and "17:00" become "08:00-17:00".
        cl_phone.setClickListener {
            val phoneNumber = tv_phone.text
            if (phoneNumber.isNotEmpty()) {
                try {
                    if (isOpen) {
                        val intent = Intent(
                            Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber")
                        )
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)

                    } else {
                        activity?.let {
                            showAlertDialog(
                                it,
                                "$workDayStartTime-$workDayEndTime",
                                "$weekDayStartTime-$weekDayEndTime"
                            )
                        }
                    }
                } catch (e: Exception) {
                    // A failure, such as no app being able to handle the intent, is logged to
                    // three sinks instead of ending the tap with a crash.
                    DebugLogger.log(e)
                    ErrorLogger.log(e, true, false)
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }
        // Both WhatsApp rows behave the same way, passing the displayed number and an empty second
        // argument to openWhatsAppChat.
        cl_whatsapp1.setClickListener {
            val phoneNumber = tv_whatsapp1.text
            if (phoneNumber.isNotEmpty()) {
                try {
                    val phone = tv_whatsapp1.text.toString()
                    activity?.let { openWhatsAppChat(phone, "", it) }
                } catch (e: Exception) {
                    DebugLogger.log(e)
                    ErrorLogger.log(e, true, false)
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }
        cl_whatsapp2.setClickListener {
            val phoneNumber = tv_whatsapp2.text
            if (phoneNumber.isNotEmpty()) {
                try {
                    val phone = tv_whatsapp2.text.toString()
                    activity?.let { openWhatsAppChat(phone, "", it) }
                } catch (e: Exception) {
                    DebugLogger.log(e)
                    ErrorLogger.log(e, true, false)
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }
        cl_email.setClickListener {
            val email = tv_email.text
            if (email.isNotEmpty()) {
                try {
                    // The message/rfc822 type targets mail apps. EXTRA_EMAIL expects an array,
                    // which here holds the single address shown.
                    val intent = Intent(Intent.ACTION_SEND)
                    intent.type = "message/rfc822"
                    intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(tv_email.text.toString()))
                    startActivity(intent)
                } catch (e: Exception) {
                    DebugLogger.log(e)
                    ErrorLogger.log(e, true, false)
                    CrashReporter.getInstance().recordException(e)
                }
            }
        }

    }
    //endregion

    //region LogicTool
    val isOpen: Boolean
        get() = if (isWorkday) {
            isWithinTime(workDayStartTime, workDayEndTime)
        } else {
            isWithinTime(weekDayStartTime, weekDayEndTime)
        }

    private val isWorkday: Boolean
        get() {
            val calendar = Calendar.getInstance()
            val dayOfWeek = calendar[Calendar.DAY_OF_WEEK]
            // Calendar numbers Sunday as 1 through Saturday as 7, so only 2 to 6 (Monday to
            // Friday) count as workdays.
            return Calendar.MONDAY <= dayOfWeek && dayOfWeek < Calendar.SATURDAY
        }

    @SuppressLint("SimpleDateFormat")
    private fun isWithinTime(start: String, end: String): Boolean {
        // Parsing with a time-only pattern puts every value on the same epoch day, so only hours
        // and minutes are compared.
        val sdf = SimpleDateFormat("HH:mm")
        try {
            val calendar = Calendar.getInstance()
            sdf.format(Date()) as String
            // The current time is formatted and parsed again to drop its date and seconds; for
            // example, 09:30:45 today becomes 09:30 on the shared day.
            calendar.time =
                sdf.parse(sdf.format(Date())) ?: return false
            val calendarStart = Calendar.getInstance()
            calendarStart.time =
                sdf.parse(start) ?: return false
            val calendarEnd = Calendar.getInstance()
            calendarEnd.time =
                sdf.parse(end) ?: return false
            // The start is exclusive and the end inclusive: with 08:00-17:00, a time of 08:00
            // gives false and 17:00 gives true. A range whose end is before its start never
            // matches.
            return (calendar.after(calendarStart) && !calendar.after(calendarEnd))
        } catch (e: Exception) {
            // An unparsable string throws a ParseException here, and the method falls through to
            // false, so the phone tap shows the dialog.
            e.printStackTrace()
        }
        return false
    }
    //endregion

    //region Dialog
    private fun showAlertDialog(activity: Activity, hourTime: String, weekEndTime: String) {
        val dialogView = activity.layoutInflater.inflate(R.layout.okash_layout_contact_us_tip_dialog, null)
        // The builder gets null for the title, the message and both buttons; the inflated layout
        // supplies the texts and the confirm and close controls.
        val dialog = OKashAlertDialog.Builder(activity)
            .setTitle(null)
            .setMessage(null)
            .setPositiveButton(null, null)
            .setNegativeButton(null, null)
            .setCancelable(true)
            .setView(dialogView)
            .create()
        // Confirm and the close icon only dismiss the dialog; cancelling by back press or an
        // outside touch is also allowed.
        val btnConfirm: View = dialogView.findViewById(R.id.btn_confirm)
        btnConfirm.setClickListener {
            dialog.dismiss()
        }

        val ivClose: ImageView = dialogView.findViewById(R.id.iv_close)
        ivClose.setOnClickListener { view: View? ->
            dialog.dismiss()
        }

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCanceledOnTouchOutside(true)
        // hourTime fills the workday line and weekEndTime the weekend line, each as a "start-end"
        // string.
        val tvHour: TextView = dialogView.findViewById(R.id.tv_work_time)
        tvHour.text = hourTime
        val tvWeek: TextView = dialogView.findViewById(R.id.tv_week_time)
        tvWeek.text = weekEndTime
        dialog.show()
    }
    //endregion

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
