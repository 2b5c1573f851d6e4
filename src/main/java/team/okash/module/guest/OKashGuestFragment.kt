/*
 * Shows a guest loan calculator: the user picks an amount and then an instalment term in the list
 * header, the list below fills with a repayment plan, and applying sends the user to login.
 * Products arrive from OKashLoanGuestViewModel LiveData in onProductsReady, whose selector writes
 * selectedProduct. The fragment turns that back into terms through setTerms, and those terms feed
 * onTermsReady. Picking a term arms a one-second main-thread message, and its handler requests the
 * trial using the choices kept in the fragment's fields. The handler is created in onAttach and
 * the header in onViewCreated, both before bindViewModel, so both exist by the time any observer
 * fires.
 */
package team.okash.module.guest

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bridenia.cash.credit.okash.R
import com.bridenia.cash.credit.okash.common.launch.BusinessService
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.android.widget.OKashProductSelector
import team.okash.android.widget.OKashTermsSelector
import team.okash.module.main.OKashServiceType
import unnamed.BaseAnalyticsFragment
import unnamed.BusinessLauncher
import unnamed.DrawableIds
import unnamed.RepaymentPlanAdapter
import unnamed.InstalmentTerm
import unnamed.Product
import unnamed.LoanProductReq
import unnamed.PrefsStore
import unnamed.Trial
import unnamed.TrialReq
import unnamed.isLogEnabled
import unnamed.setClickListener
import unnamed.parseIntOrDefault

class OKashGuestFragment : BaseAnalyticsFragment() {

    /**
     * Current choices, filled in by the selector callbacks and read only when the delayed trial
     * message fires; an empty term id and name mean no term has been picked since the last amount
     * change.
     */
    private var selectedTermId = ""
    private var selectedTermName = ""
    private var selectedAmount = ""
    private var selectedProductName = ""
    private var serviceType = OKashServiceType.CASH.id
    private var refreshing = false

    private lateinit var mHeaderView: View
    /**
     * Bound to the main looper in onAttach, so handleMessage runs on the UI thread and may call
     * into the view model directly.
     */
    private lateinit var mHandler: MessageHandler

    companion object{
        // Message that triggers the delayed trial request
        private const val TIMEOUT_TRIAL = 1

        fun newInstance(): OKashGuestFragment {
            return OKashGuestFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initHandler()
    }

    private fun initHandler(){
        val looper = Looper.getMainLooper()
        mHandler = MessageHandler(looper)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.okash_fragment_guest, container, false)
    }

    override fun onDestroy() {
        // Drops any pending trial message so no request is sent after the fragment is destroyed.
        clearMessages()
        super.onDestroy()
    }

    private fun clearMessages(){
        mHandler.removeMessages(TIMEOUT_TRIAL)
    }

    private fun enableApplyButton(){
        // Uses the nullable view, so this does nothing when called while no view exists.
        val button = view?.findViewById<Button>(R.id.btn_apply)
        button?.isEnabled = true
    }

    private fun hideRefresh(){
        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.guest_refresh)
        swipe.isRefreshing = false
    }

    private fun initClickListener(){
        val button = requireView().findViewById<Button>(R.id.btn_apply)
        button.setClickListener {
            handleApplyClick()
            OKashAnalytics.reportEvent("OK_Myloan_Applynow_click")
        }
    }

    private fun handleApplyClick(){
        startLogin()
    }

    private fun startLogin(){
        val anchor = context ?: return
        BusinessLauncher.openBusinesses(anchor, BusinessService.LOGIN)
    }

    private fun resetSelection(){
        clearSelection()
    }

    private fun clearSelection(){
        selectedTermId = ""
        selectedTermName = ""
        enableApplyButton()
    }

    private fun emptyProducts(){
        clearProducts()
    }

    private fun clearProducts(){
        // Empties the repayment rows while a new trial is pending, so a stale plan never shows
        // beside a new term.
        mAdapter.setData(emptyList())
        enableApplyButton()
    }

    private fun refreshApplyButton(){
        enableApplyButton()
    }

    private fun setHeaderView(view: View){
        mHeaderView = view
    }

    private val viewModel by viewModels<OKashLoanGuestViewModel>()

    private val mAdapter by lazy {
        RepaymentPlanAdapter()
    }

    private fun bindViewModel(){
        // The first load starts before the observers are registered. LiveData hands them its
        // latest value once they become active, so a fast response is still delivered.
        viewModel.getLoanProducts(LoanProductReq(serviceType))
        viewModel.products.observe(this){ onProductsReady(it) }
        viewModel.terms.observe(this){ onTermsReady(it)}
        viewModel.failureMessage.observe(this){ onNetError(it)}
        viewModel.selectedProduct.observe(this){ updateTerms(it) }
        viewModel.trialItems.observe(this){ onLoanItemsLoaded(it) }
        viewModel.failureVisible.observe(this){ onLoadingChanged(it) }
    }

    private fun onRefresh(){
        refreshing = true
        // Pull-to-refresh reloads products with the same serviceType. The spinner is stopped later
        // by onProductsReady or onNetError.
        viewModel.getLoanProducts(LoanProductReq(serviceType))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionBar = requireView().findViewById<OKashActionBar>(R.id.action_bar)

        actionBar.apply {
            setBackHidden(true)
            elevation = 0f
            setBackgroundResource(DrawableIds.okash_theme_actionbar)
            setTitleColor(ResourcesCompat.getColor(resources, R.color.okash_color_white, null))
        }

        val swipe = requireView().findViewById<SwipeRefreshLayout>(R.id.guest_refresh)
        swipe.setOnRefreshListener { onRefresh() }
        swipe.setColorSchemeResources(R.color.okash_text_666)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // Inflated against the list, so the header keeps its full width (its term slots share it).
        val header = layoutInflater.inflate(R.layout.okash_layout_guest_header, requireView().findViewById(R.id.recycler_view), false)
        setHeaderView(header)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        // The header holds both selectors, which later callbacks look up through mHeaderView.
        mAdapter.addHeaderView(mHeaderView)
        initClickListener()
        bindViewModel()
        showWelcome()
        OKashAnalytics.reportEvent("OK_Myloan_show")
    }

    private fun showWelcome(){
        val tip = PrefsStore.loadCouponTip()
        val visible = tip.tipVisible
        if(visible){
            // The flag is cleared and saved before the dialog opens, so each stored coupon tip
            // produces the welcome at most once. The dialog's callback leads to the same login as
            // the apply button.
            tip.tipVisible = false
            PrefsStore.saveCouponTip(tip)
            val fragment = OKashWelcomeFragment.newInstance(
                tip.couponAmount.toString(), tip.couponTypeName, tip.couponDes
            )
            fragment.setCallback { handleApplyClick() }
            showCustomDialog(fragment)
        }
    }

    private fun onProductsReady(products: List<Product>?){
        // Runs before the empty check, so the refresh spinner stops even when no products arrive.
        hideRefresh()
        if(products.isNullOrEmpty()) return

        // Amounts are listed in ascending order, while the starting position is the first product
        // as received. For example, amounts 500, 200, 1000 give ordered 200, 500, 1000 and initial
        // 1.
        val ordered = products.sortedBy { it.amount }
        val initial = ordered.indexOf(products[0])
        val amounts = ordered.map { it.amount }
        val selector = mHeaderView.findViewById<OKashProductSelector>(R.id.okash_product_selector)
        selector?.setValues(amounts, object : OKashProductSelector.SelectionListener{
            override fun onDecrease() { }

            override fun onIncrease() {
            }

            override fun onValueChanged(
                value: Double,
                index: Int
            ) {
                val product = ordered[index]
                selectedAmount = product.amount.toString()
                selectedProductName = product.termsType
                // A new amount drops the chosen term. Publishing the product then triggers
                // updateTerms, which reloads the term selector with this product's terms.
                resetSelection()
                refreshApplyButton()
                viewModel.selectedProduct.value = ordered[index]
            }
        }, initial)
    }

    private fun onTermsReady(terms: List<InstalmentTerm>?){
        if(terms.isNullOrEmpty()) return
        // Terms are ordered by their numeric value, with unparseable ones counted as 0, and the
        // selector starts on the first term received. For example, "12", "3", "6" sort to 3, 6,
        // 12, giving initial 2.
        val ordered = terms.sortedBy { it.term.parseIntOrDefault(0) }
        val initial = ordered.indexOf(terms[0])
        val selector = mHeaderView.findViewById<OKashTermsSelector>(R.id.okash_term_selector)
        selector?.setTerms(ordered, object : OKashTermsSelector.TermsListener{
            override fun onAdded() { }

            override fun onSelected(
                prev: Int,
                next: Int
            ) {
                val term = ordered[next]
                selectedTermId = term.prodId
                selectedTermName = term.term
                // Clears the old repayment rows at once, before the new trial result arrives.
                emptyProducts()
                refreshApplyButton()

                // Each pick replaces any pending message, so only the last term chosen within a
                // second triggers a trial. Three picks 300 ms apart send one request, 1000 ms
                // after the third.
                if(mHandler.hasMessages(TIMEOUT_TRIAL)){
                    mHandler.removeMessages(TIMEOUT_TRIAL)
                }
                mHandler.sendEmptyMessageDelayed(TIMEOUT_TRIAL, 1000)
            }

            override fun onSubtracted() { }
        }, initial)
    }

    private fun updateTerms(p: Product?){
        viewModel.setTerms(p?.terms)
    }

    private fun onLoanItemsLoaded(items: List<Trial>?){
        // Null is ignored, while an empty list from the view model still clears the rows.
        if(items == null) return
        mAdapter.setData(items)
    }

    private fun onLoadingChanged(loading: Boolean){
        setLoadingState(loading)
    }

    private fun onNetError(message: String){
        // An empty message falls back to the generic network error text.
        val msg = message.takeIf { it.isNotEmpty() } ?: getString(R.string.okash_net_error_msg)
        showErrorMsg(msg)
        hideRefresh()
    }

    inner class MessageHandler(looper: Looper): Handler(looper){
        override fun handleMessage(msg: Message) {
            when(msg.what){
                TIMEOUT_TRIAL -> {
                    // Reads the fields as they stand when the message fires, not when it was sent.
                    // The last request argument is always empty here.
                    viewModel.trial(TrialReq(selectedTermId, selectedTermName, selectedAmount, selectedProductName, ""))
                }
                else -> {
                    // An unknown message code throws only when logging is enabled and is ignored
                    // otherwise.
                    if(isLogEnabled()){
                        error("Unknown message $msg")
                    }
                }
            }
        }
    }
}
