/*
 * Screen that repays a loan with a bank card. It reads the repayment request, title, coupon amount
 * and card list from its launch intent and shows the amount minus the coupon. It lists the cards
 * through RepaymentPayMethodAdapter and sends the repayment through OKashRepaymentModel when
 * confirm is tapped. The confirm button is enabled only while the adapter reports a checked card.
 * It closes on repay success or finish events and on a status-changed action, and reloads payment
 * methods when a card-bound action arrives.
 */
package team.okash.module.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.bean.CardItem
import team.okash.bean.CardListRsp
import team.okash.bean.RepayReq
import team.okash.eventbus.RepaySuccessEvent
import team.okash.module.repaymentcard.OKashRepaymentCardContainerActivity
import team.okash.utils.showToast
import unnamed.AmountFormatter
import unnamed.AmountSubtractor
import unnamed.OKashActionBaseActivity
import unnamed.RepayFinishEvent
import unnamed.setClickListener
import unnamed.unboxDoubleOrDefault

class OKashCardPaymentActivity : OKashActionBaseActivity(R.layout.okash_activity_card_payment) {

    /**
     * Values are nullable, and getOrPut treats a stored null as absent, so an id whose view is
     * missing is looked up again on each call.
     */
    private val viewCache = mutableMapOf<Int, View?>()
    private val viewModel by viewModels<OKashRepaymentModel>()

    private val payMethodAdapter: RepaymentPayMethodAdapter by lazy {
        RepaymentPayMethodAdapter(::addCard, {
            refreshConfirmButton()
        })
    }

    override fun onActionReceived(action: String?, intent: Intent?) {
        super.onActionReceived(action, intent)
        if (action.equals("team.okash.actioncard_binded_action")) {
            viewModel.getPayMethodList()
        } else if (action.equals("team.okash.actionstatus_changed")) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val repayReq = intent.getParcelableExtra<RepayReq>("key_repay_req")
        val title = intent.getStringExtra("key_title")
        val couponAmount = intent.getDoubleExtra("key_coupon_amount", 0.0)

        (findViewByIdCached(R.id.repay_action_bar) as OKashActionBar).setTitle(title)
        observeViewModel()
        // With no positive amount the method stops here: the money text and confirm listener are
        // never set, though the card list observers are already attached.
        if (repayReq?.amount == null || repayReq.amount <= 0.0) {
            return
        }
        // Example: amount 5000.0 and coupon 500.0 display 4500.0; without the coupon extra the
        // coupon is 0.0.
        val money = repayReq.amount - couponAmount
        (findViewByIdCached(R.id.tv_money) as TextView).text = AmountFormatter.spannableNaira(money)
        val btnConfirm = findViewByIdCached(R.id.btn_confirm) as Button
        btnConfirm.setClickListener {
            // If the checked card's id or type, or the coupon id, is null, the listener returns
            // before repaying and before the click event is reported. The full request amount is
            // passed, not the amount shown after the coupon.
            viewModel.repay(
                this@OKashCardPaymentActivity,
                repayReq.applyId,
                repayReq.amount,
                payMethodAdapter.getCheckedCard()?.cardID ?: return@setClickListener,
                payMethodAdapter.getCheckedCard()?.cardType ?: return@setClickListener,
                repayReq.couponId ?: return@setClickListener,
                repayReq.repaymentTermsType,
                repayReq.stageNo,
            )
            OKashAnalytics.reportEvent("OK_payment_bankcard_pay_click")
        }
        OKashAnalytics.reportEvent("OK_payment_bankcard_show")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepaySuccessEvent) {
        finish()
    }

    private fun addCard() {
        val repayReq = intent.getParcelableExtra<RepayReq>("key_repay_req") ?: return
        val couponAmount = intent.getDoubleExtra("key_coupon_amount", 0.0)

        // The request amount falls back to 0.0 when null, and both values go to AmountSubtractor
        // as strings before OKashRepaymentCardContainerActivity is started with the result.
        val money = AmountSubtractor.subtract(
            repayReq.amount.unboxDoubleOrDefault(0.0).toString(),
            couponAmount.toString()
        )
        OKashRepaymentCardContainerActivity.start(
            this,
            repayReq,
            money
        )
    }

    private fun refreshConfirmButton() {
        (findViewByIdCached(R.id.btn_confirm) as Button).isEnabled =
            payMethodAdapter.getCheckedCard() != null
    }

    private fun observeViewModel() {
        // Without the card list extra no LiveData is observed, so the list, error toasts and
        // loader never update on this screen.
        val cardListBean =
            intent.getParcelableExtra<CardListRsp>("key_card_list") ?: return
        viewModel.filterCardList(cardListBean)

        viewModel.cardList.observe(this, ::onPayMethodsLoaded)
        viewModel.errorMessage.observe(this, ::onErrorMessage)
        viewModel.loading.observe(this, ::onLoadingStateChanged)
    }

    private fun onPayMethodsLoaded(methods: List<CardItem>) {
        val rvPaymentMethod = findViewByIdCached(R.id.rv_payment_method) as RecyclerView
        // The adapter and a new layout manager are assigned on every load, and the confirm state
        // is recomputed after the new cards are set.
        rvPaymentMethod.adapter = payMethodAdapter
        rvPaymentMethod.layoutManager = LinearLayoutManager(this)

        payMethodAdapter.cards = methods

        (findViewByIdCached(R.id.btn_confirm) as Button).isEnabled =
            payMethodAdapter.getCheckedCard() != null
    }

    private fun onErrorMessage(message: String) {
        showToast(message)
    }

    private fun onLoadingStateChanged(loading: Boolean) {
        showClickableLoader(loading)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: RepayFinishEvent) {
        finish()
    }

    fun findViewByIdCached(viewId: Int) = viewCache.getOrPut(viewId) { findViewById(viewId) }

    companion object {
        fun start(
            context: Context,
            repayReq: RepayReq,
            title: String,
            couponAmount: Double,
            cardListBean: CardListRsp
        ) = context.startActivity(
            Intent(context, OKashCardPaymentActivity::class.java).apply {
                // These keys must match those read back in onCreate, addCard and observeViewModel.
                putExtra("key_repay_req", repayReq)
                putExtra("key_title", title)
                putExtra("key_coupon_amount", couponAmount)
                putExtra("key_card_list", cardListBean)
            }
        )
    }
}
