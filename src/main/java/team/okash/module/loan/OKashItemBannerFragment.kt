/*
 * Shows a single banner image and turns a tap into analytics events plus a navigation chosen by
 * the banner's jumpPageType. newInstance packs the ItemBanner and a bannerPage number into the
 * arguments, onCreate reads them back, and onViewCreated loads the image with Glide and installs
 * the click handler. On a tap, an entry event keyed by bannerPage is always reported first.
 * pointName is then logged and, if jumpPageType and jumpPage are both set, a web screen or an
 * Intent is launched. A failed launch shows des or a retry string and logs pointName with a
 * "_failed" suffix.
 */
package team.okash.module.loan

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import team.okash.analytics.OKashAnalytics
import team.okash.base.OKashBaseActivity
import team.okash.bean.ItemBanner
import team.okash.module.web.OKashWebActivity
import unnamed.ApplicationHolder
import unnamed.R
import unnamed.setClickListener
import team.okash.utils.showToast

class OKashItemBannerFragment : Fragment() {

    companion object {
        /**
         * ItemBanner goes through putSerializable, so it must be Serializable. bannerPage chooses
         * which entry event trackEntryClick reports.
         */
        fun newInstance(itemBanner: ItemBanner, bannerPage: Int): OKashItemBannerFragment {
            var itemBannerFragment = OKashItemBannerFragment();
            itemBannerFragment.arguments = Bundle().apply {
                putSerializable("ITEM_BANNER", itemBanner)
                putInt("banner_page", bannerPage)
            }
            return itemBannerFragment
        }
    }

    private var itemBanner: ItemBanner? = null
    private var bannerPage: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads from the arguments only while the field is still null.
        if (itemBanner == null) {
            itemBanner = arguments?.getSerializable("ITEM_BANNER") as ItemBanner?
        }

        // Both a missing key and null arguments give 0, and 0 makes trackEntryClick report
        // nothing.
        bannerPage = arguments?.getInt("banner_page") ?: 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.okash_item_banner, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The placeholder and error drawables are the same, so a null or failing imageUrl leaves
        // that drawable showing.
        Glide.with(requireActivity())
            .load(itemBanner?.imageUrl)
            .placeholder(R.drawable.okash_banner_placeholder_common)
            .error(R.drawable.okash_banner_placeholder_common)
            .into(requireView().findViewById<ImageView>(R.id.okash_iv_banner))

        with(requireView().findViewById<ImageView>(R.id.okash_iv_banner)) {
            setClickListener {
                // The entry event fires on every tap, before the jump fields are checked.
                trackEntryClick()
                // A jump needs both jumpPageType and jumpPage to be non-empty. Otherwise only
                // pointName is logged in the else branch below.
                if (!TextUtils.isEmpty(itemBanner?.jumpPageType) && !TextUtils.isEmpty(
                        itemBanner?.jumpPage
                    )
                ) {
                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                        // pointName is logged before the jump is tried, so a failed jump records
                        // both pointName and pointName_failed.
                        OKashAnalytics.trackLocalEvent(itemBanner?.pointName!!)
                    }
                    when {
                        // String?.equals is null-safe and case-sensitive, so "H5" or any other
                        // unlisted type matches no branch, and nothing happens after the pointName
                        // log.
                        itemBanner?.jumpPageType.equals("h5") -> { //h5
                            // Any exception thrown while starting the web screen is caught here
                            // and handled like a failed resolve in the other branches.
                            try {
                                OKashWebActivity.startWithUrl(
                                    requireContext(),
                                    itemBanner?.jumpPage!!
                                )
                            } catch (e: Exception) {
                                val activity = requireActivity()
                                // Failure feedback and the _failed event happen only when the host
                                // is an OKashBaseActivity. Under any other host the failure is
                                // silent.
                                if (activity is OKashBaseActivity) {
                                    // A non-empty des wins over the generic retry text. Either way
                                    // msg is non-null, so the !! below holds.
                                    val msg =
                                        if (TextUtils.isEmpty(itemBanner?.des))
                                            activity.getString(R.string.okash_please_try_again) else itemBanner?.des
                                    showToast(activity, msg!!)
                                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                                        OKashAnalytics.trackLocalEvent(
                                            "${itemBanner?.pointName}_failed"
                                        )
                                    }
                                }
                            }
                        }
                        // An in-app target is accepted only if some activity resolves the URI and
                        // jumpPage contains "action=". For example, a URI ending in ?action=open
                        // passes, while the same URI without it fails.
                        itemBanner?.jumpPageType.equals("app") -> { //app内跳转

                            val intent = Intent()
                            // FLAG_ACTIVITY_NEW_TASK is set on this intent.
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.data = Uri.parse(itemBanner?.jumpPage)
                            // The intent is resolved against the application's package manager,
                            // not the fragment's context.
                            val verifyResult = ApplicationHolder.application
                                .packageManager.let {
                                    intent.resolveActivity(it) != null
                                } && (itemBanner?.jumpPage?.contains("action=") == true)
                            if (verifyResult) {
                                requireContext().startActivity(intent)
                            } else {
                                //跳转失败
                                val activity = requireActivity()
                                if (activity is OKashBaseActivity) {
                                    val msg =
                                        if (TextUtils.isEmpty(itemBanner?.des))
                                            activity.getString(R.string.okash_please_try_again) else itemBanner?.des
                                    showToast(activity, msg!!)
                                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                                        OKashAnalytics.trackLocalEvent(
                                            "${itemBanner?.pointName}_failed"
                                        )
                                    }
                                }
                            }
                        }
                        // This branch has the same resolve check as "app" but no "action="
                        // requirement.
                        itemBanner?.jumpPageType.equals("opay") -> {

                            val intent = Intent()
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.data = Uri.parse(itemBanner?.jumpPage)
                            val verifyResult = ApplicationHolder.application
                                .packageManager.let {
                                    intent.resolveActivity(it) != null
                                }
                            if (verifyResult) {
                                requireContext().startActivity(intent)
                            } else {
                                //跳转失败
                                val activity = requireActivity()
                                if (activity is OKashBaseActivity) {
                                    val msg =
                                        if (TextUtils.isEmpty(itemBanner?.des))
                                            activity.getString(R.string.okash_please_try_again) else itemBanner?.des
                                    showToast(activity, msg!!)
                                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                                        OKashAnalytics.trackLocalEvent(
                                            "${itemBanner?.pointName}_failed"
                                        )
                                    }
                                }
                            }
                        }
                        itemBanner?.jumpPageType.equals("h5_opay") -> { //三方H5

                            // An implicit ACTION_VIEW intent with no NEW_TASK flag, so any app
                            // that handles the URI's scheme, such as a browser for http links, can
                            // resolve it.
                            val intent = Intent(Intent.ACTION_VIEW)
                            intent.data = Uri.parse(itemBanner?.jumpPage)
                            val verifyResult = ApplicationHolder.application
                                .packageManager.let {
                                    intent.resolveActivity(it) != null
                                }
                            if (verifyResult) {
                                requireContext().startActivity(intent)
                            } else {
                                //跳转失败
                                val activity = requireActivity()
                                if (activity is OKashBaseActivity) {
                                    val msg =
                                        if (TextUtils.isEmpty(itemBanner?.des))
                                            activity.getString(R.string.okash_please_try_again) else itemBanner?.des
                                    showToast(activity, msg!!)
                                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                                        OKashAnalytics.trackLocalEvent(
                                            "${itemBanner?.pointName}_failed"
                                        )
                                    }
                                }
                            }
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(itemBanner?.pointName)) {
                        OKashAnalytics.trackLocalEvent(itemBanner?.pointName!!)
                    }
                }
            }
        }
    }

    fun trackEntryClick() {
        // Only pages 1, 2 and 3 have events. Any other value, including the default 0, reports
        // nothing.
        when (bannerPage) {
            1 -> {
                // banner 页面入口点击
                OKashAnalytics.reportEvent("OK_home_banner_click")
            }
            2 -> {
                OKashAnalytics.reportEvent("OK_loanpaymen_banner_invite_entry_click")
            }
            3 -> {
                OKashAnalytics.reportEvent("OK_loanpaymen_overdue_banner_invite_entry_click")
            }
        }
    }

    /**
     * Returns null until onCreate has read the arguments.
     */
    fun getItemBanner(): ItemBanner? {
        return itemBanner
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
