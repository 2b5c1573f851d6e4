/*
 * Shows a repayment-code page: it inflates its layout, adds a rules link to the action bar that
 * opens a static H5 page, and then rebuilds the page each time the activity-scoped view model
 * publishes a repayCode response. Each response chooses one of two colour and background themes
 * depending on whether reductionAmount is empty. It also fills in the code texts and replaces the
 * agent list with one inflated row per merchant, with dividers between rows. Rows offer dial and
 * map actions, and tapping the merchants block sets the shared view model's success to true.
 */
package team.okash.module.loan.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.h5.H5StaticPage
import team.okash.android.widget.OKashActionBar
import team.okash.bean.RepayCodeRsp
import team.okash.module.loan.viewmodel.OKashRepayCodeViewModel
import team.okash.utils.openMap
import unnamed.AmountFormatter
import unnamed.BaseFragment
import unnamed.H5Launcher
import unnamed.dpToPx
import unnamed.log
import unnamed.setClickListener

class OKashRepayCodeFragment : BaseFragment() {

    /**
     * Scoped to the host activity, so repayCode and success are shared with other fragments of
     * that activity and survive this fragment's view being destroyed and recreated.
     */
    val viewModel by activityViewModels<OKashRepayCodeViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.okash_fragment_repay_code, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = requireView().findViewById<OKashActionBar>(R.id.repay_code_page_action_bar)
        actionBar.run {
            this.setRightTextColor(ResourcesCompat.getColor(resources, R.color.okash_theme, null))
            this.setRightTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            this.showRightText(R.string.okash__repay_code_rules) {
                H5Launcher.open(requireContext(), H5StaticPage.REPAY_CODE_GUIDELINES)
            }
        }
        // Must run here rather than in onCreate, because observing uses viewLifecycleOwner, which
        // only exists once the view has been created.
        setupViewModel()
    }

    fun setupViewModel() {
        viewModel.run {
            // LiveData redelivers its latest value when the view starts, so a recreated view is
            // repopulated without a new request; the observer is removed when the view is
            // destroyed.
            repayCode.observe(viewLifecycleOwner) { data ->
                applyRepayCode(data)
            }
        }
    }


    @SuppressLint("SetTextI18n")
    private fun applyRepayCode(rsp: RepayCodeRsp) {
        // Skips the update when the fragment is detached; every step below relies on requireView,
        // the context and resources.
        activity ?: return
        context?.let { context ->
            requireView().findViewById<TextView>(R.id.okash_tv_repay_code)?.text =
                rsp.repaymentCode
            requireView().findViewById<TextView>(R.id.okash_tv_repay_code_dsc)?.text =
                rsp.rewardText
            // TextUtils.isEmpty is true for both null and an empty string, so either value selects
            // the theme without a remission label; a value such as "500" selects the other theme
            // and shows the label.
            if (TextUtils.isEmpty(rsp.reductionAmount)) {
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code_remission)?.visibility =
                    View.GONE
                requireView().findViewById<ConstraintLayout>(R.id.okash_repay_code_container)
                    ?.setBackgroundResource(R.drawable.okash_bg_banner_repay_code_male)
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code_dsc)
                    ?.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.okash_theme,
                            null
                        )
                    )
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code)
                    ?.setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.okash_theme,
                            null
                        )
                    )
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code)
                    ?.setBackgroundResource(R.drawable.okash_bg_repay_code_male)
                requireView().findViewById<ImageView>(R.id.okash_ic_arrow_right)
                    ?.setBackgroundResource(R.drawable.okash_bg_decor_arrow_male)
            } else {
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code_remission)?.visibility =
                    View.VISIBLE
                // The minus sign is added here; only the amount text passes through
                // AmountFormatter.formatNairaFromText.
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code_remission)?.text =
                    "-${AmountFormatter.formatNairaFromText(rsp.reductionAmount)}"
                requireView().findViewById<ConstraintLayout>(R.id.okash_repay_code_container)
                    ?.setBackgroundResource(R.drawable.okash_bg_banner_repay_code_female)
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code_dsc)
                    .setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.okash_color_a16000,
                            null
                        )
                    )
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code)
                    .setTextColor(
                        ResourcesCompat.getColor(
                            resources,
                            R.color.okash_color_a16000,
                            null
                        )
                    )
                requireView().findViewById<TextView>(R.id.okash_tv_repay_code)
                    ?.setBackgroundResource(R.drawable.okash_bg_repay_code_female)
                requireView().findViewById<ImageView>(R.id.okash_ic_arrow_right)
                    ?.setBackgroundResource(R.drawable.okash_bg_decor_arrow_female)
            }
            val merchantList = rsp.merchantVOList
            // Clears the rows from any earlier emission, so repeated responses replace the list
            // instead of appending to it.
            requireView().findViewById<LinearLayout>(R.id.okash_agent_container)?.removeAllViews()

            // Counts the position in merchantList so that the divider check below can detect the
            // last item.
            var index = 0
            for (merchant in merchantList) {
                val itemMerchant = LayoutInflater.from(requireContext())
                    .inflate(R.layout.okash_item_agent, null)
                itemMerchant.findViewById<TextView>(R.id.okash_item_agent_name)?.text =
                    merchant.name
                itemMerchant.findViewById<TextView>(R.id.okash_item_agent_phone)?.text =
                    "+" + merchant.agentMobile
                itemMerchant.findViewById<TextView>(R.id.okash_item_agent_address)?.text =
                    merchant.particularAddress
                itemMerchant.findViewById<TextView>(R.id.okash_item_agent_call)?.run {
                    this.setClickListener {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call. Exceptions such as the absence of a dialer app are logged
                        // instead of crashing.
                        try {
                            startActivity(Intent(Intent.ACTION_DIAL).run {
                                setData(Uri.parse("tel:${merchant.agentMobile}"))
                                this
                            }.apply {
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            })
                        } catch (th: Exception) {
                            unnamed.log(th)
                        }
                    }
                }
                itemMerchant.findViewById<TextView>(R.id.okash_item_agent_navigate)?.run {
                    this.setClickListener {
                        try {
                            // The context is read when the tap happens, so a tap after detaching
                            // does nothing.
                            this@OKashRepayCodeFragment.context?.let { openMap(it, merchant.latitude, merchant.longitude) }
                        } catch (th: Exception) {
                            unnamed.log(th)
                        }
                    }
                }
                requireView().findViewById<LinearLayout>(R.id.okash_agent_container)
                    ?.addView(itemMerchant)
                // Divider line between agent items, not after the last one
                if (index < merchantList.size - 1) {
                    // With three merchants, dividers follow indexes 0 and 1, so the container ends
                    // up with five children.
                    val view = View(requireContext())
                    requireView().findViewById<LinearLayout>(R.id.okash_agent_container)
                        ?.addView(view)
                    // Layout params are only assigned by addView, so they are edited after adding;
                    // editing them before adding would find them null. The changes take effect on
                    // the next layout pass.
                    view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    view.layoutParams.height = 1f.dpToPx(view.context)
                    val layoutParams = view.layoutParams
                    // The LinearLayout's default params are MarginLayoutParams, so the divider
                    // starts 16dp in from the left edge.
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        layoutParams.setMargins(16f.dpToPx(view.context), 0, 0, 0)
                    }
                    view.setBackgroundResource(R.color.okash_color_e5e5e5)
                }
                index++
            }
            // Re-registered on each response and replaces the previous listener; observers of
            // success on the shared view model react to this flag.
            requireView().findViewById<ConstraintLayout>(R.id.okash_opay_merchants)?.setClickListener {
                viewModel.success.value = true
            }
        }
    }

    companion object Companion {
        /**
         * Takes no arguments and sets nothing, because all of the page's data arrives through the
         * shared view model.
         */
        fun newInstance(): OKashRepayCodeFragment {
            return OKashRepayCodeFragment().apply {
            }
        }
    }
}
