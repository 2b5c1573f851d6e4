/*
 * Shows a swipe-refreshable list of coupons for either a loan or a repayment, built entirely from
 * the arguments that newInstance packs. onViewCreated sets up the action bar, the list and the
 * view-model observers before loadArguments reads the request parameters and starts a load, so the
 * observers are registered before any result can arrive. When couponsResponse fires, the spinner
 * is hidden 800 ms later and the adapter is told which coupon is current. If that coupon is not
 * among the adapter's items, a CurrentCouponMissingEvent is posted on the default EventBus.
 */
package team.okash.module.coupons

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import org.greenrobot.eventbus.EventBus
import team.okash.R
import team.okash.android.widget.OKashActionBar
import team.okash.bean.param.AvailableCouponParam
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.coupons.bean.rsp.MineCouponsRsp
import team.okash.module.coupons.viewmodel.OKashCouponsUseViewModel
import unnamed.CurrentCouponMissingEvent
import unnamed.OKashBaseFragment
import unnamed.SpaceItemDecoration
import unnamed.UseCouponsAdapter
import unnamed.dpToPx
import unnamed.log
import unnamed.postOnMainThread

class OKashUseCouponsFragment : OKashBaseFragment() {

    /**
     * Built lazily from the arguments bundle, so arguments must be set before first access; the
     * CouponsType cast is non-null and throws if that argument is absent or null.
     */
    private val adapter: UseCouponsAdapter by lazy {
        UseCouponsAdapter(
            activity, arguments?.getSerializable("use_loan_or_repay_key")
                    as CouponsType, arguments?.getSerializable("use_loan_or_repay_current_key")
                    as MineCouponsItemRsp?   // 可能为 null
        )
    }
    /**
     * viewModels() scopes this view model to the fragment.
     */
    private val viewModel by viewModels<OKashCouponsUseViewModel>()

    // 保存当前的优惠券
    var currentCoupon: MineCouponsItemRsp? = null

    companion object {

        /**
         * Stores every input under a fixed key that the adapter initializer and loadArguments read
         * back; any input may be null.
         */
        fun newInstance(
            mineCouponRsp: MineCouponsRsp?, pageType: CouponsType?,
            currentCoupon: MineCouponsItemRsp?,
            availableCouponParam: AvailableCouponParam?,
            defaultCoupon: MineCouponsItemRsp?
        ): OKashUseCouponsFragment {
            return OKashUseCouponsFragment().apply {
                arguments = Bundle().also {
                    it.putSerializable("use_loan_coupons_key", mineCouponRsp)
                    it.putSerializable("use_loan_or_repay_key", pageType)
                    it.putSerializable("use_loan_or_repay_current_key", currentCoupon)
                    // The param goes in as a Parcelable and the coupon items as Serializable, so
                    // each must be read with the matching getter.
                    it.putParcelable("available_coupon_param_key", availableCouponParam)
                    it.putSerializable("default_coupon_key", defaultCoupon)
                }
            }
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(
        R.layout.okash_fragment_coupons_use_list,
        container,
        false
    )

    override fun onDestroyView() {
        super.onDestroyView()
        // The adapter field outlives the view and is reattached to the new RecyclerView on the
        // next onViewCreated, so its state is cleared here.
        adapter.reset()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: the list gets its adapter and the observers are registered before
        // loadArguments starts a request.
        setupActionBar()
        setupRecyclerView()
        setupViewModel()
        loadArguments()
    }

    /**
     * For LOAN the default coupon is preselected in both the view model and the adapter before the
     * request; for REPAY only the request is made; for any other type no request is made but the
     * spinner is still switched on.
     */
    private fun loadArguments() {
        val couponParam = arguments?.getParcelable<AvailableCouponParam>("available_coupon_param_key")
        currentCoupon = arguments?.getSerializable("use_loan_or_repay_current_key") as MineCouponsItemRsp?
        val defaultCoupon = arguments?.getSerializable("default_coupon_key") as MineCouponsItemRsp?

        if (adapter.couponsType == CouponsType.LOAN) {
            // 适用借款
            viewModel.selectedCoupon = defaultCoupon
            adapter.setDefaultCoupon(defaultCoupon)
            // A null param or null loadCouponsReq returns here, before the spinner is switched on.
            val loadCouponParam = couponParam?.loadCouponsReq ?: return
            viewModel.loadCoupons(loadCouponParam)
        } else if (adapter.couponsType == CouponsType.REPAY) {
            // 适用还款
            val repayCouponsParam = couponParam?.repayCouponsReq ?: return
            viewModel.repayCoupons(repayCouponsParam)
        }
        // This runs from onViewCreated, where the view is already set, so the !! holds.
        getSwipeRefresh()!!.isRefreshing = true
    }

    private fun setupRecyclerView() {
        val swipeRefresh = getSwipeRefresh()
        swipeRefresh?.also {
            it.setColorSchemeResources(R.color.okash_text_666)
            // A pull reloads through the view model and keeps the spinner on; only the
            // couponsResponse observer turns it off.
            it.setOnRefreshListener {
                viewModel.triggerRefresh()
                getSwipeRefresh()?.isRefreshing = true
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recycler_view).also {
            it.adapter = adapter
            it.layoutManager = LinearLayoutManager(context)
            // A null context returns early, leaving the adapter and layout manager set but no
            // decoration; the 20 dp value is halved, giving items 10 dp of spacing.
            val spacePx = 20f.dpToPx(context ?: return)
            it.addItemDecoration(SpaceItemDecoration(0, spacePx / 2))
        }
    }

    private fun setupActionBar() {
        requireView().findViewById<OKashActionBar>(R.id.action_bar).also { bar ->
            bar.setElevation(0f)
            bar.setBackHidden(false)
            bar.setContentColor(ContextCompat.getColorStateList(bar.context, R.color.okash_text_333))
            bar.setBackground(R.color.okash_color_white)
            bar.setTitle(R.string.okash_my_coupons)
        }
    }

    private fun setupViewModel() {
        // Errors are only logged; the spinner is not cleared on this path.
        viewModel.errorMessage.observe(this) { message ->
            log(message)
        }
        viewModel.couponsList.observe(this) { adapter.updateLoadState(it) }
        viewModel.couponsResponse.observe(this) {
            // The spinner stays visible for 800 ms after each response before being hidden.
            postOnMainThread(800L) { getSwipeRefresh()?.isRefreshing = false }
            // 通知adapter当前选中的优惠券
            adapter.setCurrentCouponId(currentCoupon?.id)
            // 当前券不在列表中时发送事件
            currentCoupon?.also { current ->
                adapter.items?.firstOrNull {
                    // TextUtils.equals treats two null ids as equal; if items is null or no id
                    // matches, for example current id "A" against items "B" and "C", the event is
                    // posted.
                    TextUtils.equals(
                        it.id,
                        current.id
                    )
                } ?: EventBus.getDefault().post(CurrentCouponMissingEvent())
            }
        }
    }

    /**
     * Returns null once the view is gone, which is why the delayed and refresh callbacks use ?.
     */
    private fun getSwipeRefresh() =
        view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)
}
