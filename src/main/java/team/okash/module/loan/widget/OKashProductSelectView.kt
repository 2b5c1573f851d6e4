/*
 * Shows one selectable loan product amount with up and down arrows, plus a three-column grid of
 * recommended products, and keeps the index, arrows, amount text and coupon row in step. bind
 * fills the view and must run before any arrow or grid tap. Selection changes go through
 * sendSelectionDelayed, which posts the product to a main-looper handler that calls the shared
 * onProductSelected callback. Arrow taps are debounced by 800 ms, grid taps are sent at once, and
 * pending messages are dropped on detach.
 */
package team.okash.module.loan.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import team.okash.R
import team.okash.analytics.OKashAnalytics
import team.okash.module.coupons.bean.rsp.MineCouponsItemRsp
import team.okash.module.loan.adapter.OKashRecommendProductAdapter
import unnamed.AmountFormatter
import unnamed.MultiProduct
import unnamed.hide
import unnamed.show

class OKashProductSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * The product currently shown; it is also the object carried by each posted selection message.
     */
    private var selectedProduct: MultiProduct? = null


    /**
     * Position of selectedProduct in products; the arrows move it one step at a time between 0 and
     * products.size - 1.
     */
    private var selectedIndex = 0
    /**
     * Threshold set by bind; the coupon row is shown when the selected amount is above it.
     */
    private var maxAmount = 0.00
    private var coupon: MineCouponsItemRsp? = null
    private var products: List<MultiProduct> = listOf()


    private val handler by lazy {
        MainHandler(Looper.getMainLooper())
    }

    companion object {

        /**
         * Held in the companion, so it is shared by every instance: the latest bind on any view
         * replaces it, and every handler invokes it.
         */
        var onProductSelected: ((MultiProduct?) -> Unit)? = null

        class MainHandler(looper: Looper) : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val product = msg.obj
                // Messages whose obj is not a MultiProduct, including null, are ignored.
                if (product is MultiProduct) {
                    onProductSelected?.invoke(product)
                }
            }
        }

    }

    init {

        orientation = VERTICAL
        // Inflated with this view as parent but not attached, so the root gets layout params from
        // this LinearLayout, and is then added once as a child.
        LayoutInflater.from(context).inflate(R.layout.okash_loan_product_list, this, false)
            .let {
                addView(it)

            }

    }

    fun bind(
        minAmount: Double,
        maxAmount: Double,
        amountRangeText: String,
        index: Int,
        coupon: MineCouponsItemRsp?,
        products: List<MultiProduct>,
        recommends: List<MultiProduct>,
        selectProduct: (MultiProduct?) -> Unit
    ) {

        // The shared callback is replaced before any early return, so even an empty list rebinds
        // it.
        onProductSelected = selectProduct
        this.maxAmount = maxAmount
        this.coupon = coupon
        // With no products, the arrows get empty listeners that replace earlier ones, the amount
        // shows a formatted zero and the range tip is hidden. The grid is left untouched.
        if (products.isEmpty()) {
            findViewById<AppCompatImageView>(R.id.aciv_product_up).setOnClickListener {

            }
            findViewById<AppCompatImageView>(R.id.aciv_product_down).setOnClickListener {

            }
            findViewById<TextView>(R.id.tv_current_product_amount).text =
                AmountFormatter.formatNairaFromText("0")
            findViewById<AppCompatTextView>(R.id.quota_tip)?.visibility = View.GONE
            return
        }
        selectedIndex = index
        this.products = products

        // index must lie within products, otherwise this lookup throws.
        selectedProduct = products[index]

        updateArrowStates()
        updateCouponVisibility()

        findViewById<AppCompatTextView>(R.id.quota_tip)?.text =
            String.format(
                amountRangeText,
                AmountFormatter.formatNaira(minAmount),
                AmountFormatter.formatNaira(maxAmount)
            )
        // A single product is reported straight away through the lambda rather than through the
        // handler, and the arrow and grid setup is skipped.
        if (products.size == 1) {
            findViewById<AppCompatImageView>(R.id.aciv_product_up).setOnClickListener {

            }
            findViewById<AppCompatImageView>(R.id.aciv_product_down).setOnClickListener {

            }
            findViewById<TextView>(R.id.tv_current_product_amount).text =
                AmountFormatter.formatNairaFromText(selectedProduct?.amount.toString())
            selectProduct.invoke(selectedProduct)
            return

        }

        findViewById<TextView>(R.id.tv_current_product_amount).text =
            AmountFormatter.formatNairaFromText(selectedProduct?.amount.toString())
        findViewById<AppCompatImageView>(R.id.aciv_product_up).setOnClickListener {

            // At the last index the tap does nothing. Otherwise the index is advanced before
            // reading, so index 1 of 3 becomes 2.
            if (selectedIndex >= products.size - 1) {
                return@setOnClickListener
            }

            selectedProduct = products[++selectedIndex]

            // Debounced: rapid taps cancel the pending message, so only the product reached 800 ms
            // after the last tap is reported.
            sendSelectionDelayed()
            recommendAdapter.selectItem(selectedProduct)
            updateArrowStates()
            updateCouponVisibility()
            findViewById<TextView>(R.id.tv_current_product_amount).text =
                AmountFormatter.formatNairaFromText(selectedProduct?.amount.toString())
            OKashAnalytics.reportEvent("OK_offer_slide_plus_click")
            OKashAnalytics.reportEvent(
                "OK_offer_plusminus_click"
            )
        }
        findViewById<AppCompatImageView>(R.id.aciv_product_down).setOnClickListener {

            if (selectedIndex <= 0) return@setOnClickListener
            selectedProduct = products[--selectedIndex]
            sendSelectionDelayed()
            recommendAdapter.selectItem(selectedProduct)
            updateArrowStates()
            updateCouponVisibility()
            findViewById<TextView>(R.id.tv_current_product_amount).text =
                AmountFormatter.formatNairaFromText(selectedProduct?.amount.toString())
            OKashAnalytics.reportEvent("OK_offer_slide_minus_click")
            OKashAnalytics.reportEvent(
                "OK_offer_plusminus_click"
            )

        }
        findViewById<RecyclerView>(R.id.recommend_list)?.run rv@{


            layoutManager = GridLayoutManager(context, 3)

            adapter = recommendAdapter

            // bind can run many times; the count check keeps a single decoration instead of
            // stacking spacing on each call.
            if (itemDecorationCount == 0)
                addItemDecoration(GridSpacingDecoration(this))
            recommendAdapter.setData(recommends)
            recommendAdapter.selectItem(selectedProduct)
        }

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // Drops any pending selection so the callback cannot fire after the view leaves the
        // window.
        handler.removeCallbacksAndMessages(null)
    }


    private fun sendSelectionDelayed(delay: Long = 800L) {
        // Clearing first means at most one selection message is queued at a time. The message
        // carries the product read at send time.
        handler.removeCallbacksAndMessages(null)
        handler.sendMessageDelayed(
            Message.obtain().apply {
                obj = selectedProduct
            },
            delay
        )
    }


    private fun updateCouponVisibility() {
        // Example: with maxAmount 50000, a 60000 product shows the coupon row as "+" plus the
        // formatted coupon amount, and a missing coupon formats an empty string. A null product
        // counts as 0 and hides the row.
        if ((selectedProduct?.amount ?: 0.00) > maxAmount) {
            findViewById<View>(R.id.mono_view_height).show()
            findViewById<LinearLayout>(R.id.ll_amount_coupon).show()
            findViewById<TextView>(R.id.tv_amount_coupon_value).text =
                "+${AmountFormatter.formatNairaFromText(
                    coupon?.amount
                        ?: ""
                )}"

        } else {
            findViewById<View>(R.id.mono_view_height).hide()
            findViewById<LinearLayout>(R.id.ll_amount_coupon).hide()

        }

    }

    /**
     * Both arrows are enabled first, then at most one is disabled: down at the first index,
     * otherwise up at the last.
     */
    private fun updateArrowStates() {
        // 默认两侧都启用
        findViewById<AppCompatImageView>(R.id.aciv_product_down).isEnabled = true
        findViewById<AppCompatImageView>(R.id.aciv_product_up).isEnabled = true
        // 选中第一个，禁用减少按钮
        if (selectedIndex <= 0) {
            findViewById<AppCompatImageView>(R.id.aciv_product_down).isEnabled = false
        }
        // 选中最后一个，禁用增加按钮
        else if (selectedIndex >= products.size - 1) {
            findViewById<AppCompatImageView>(R.id.aciv_product_up).isEnabled = false
        }

    }

    private val recommendAdapter by lazy {
        // A grid tap moves the index to the tapped product's position. A product not in products
        // gives -1, so a later up tap goes to index 0 and a down tap does nothing. The selection
        // is sent with no delay.
        OKashRecommendProductAdapter { product ->
            selectedIndex = products.indexOf(product)
            selectedProduct = product
            sendSelectionDelayed(0)
            findViewById<TextView>(R.id.tv_current_product_amount).text =
                AmountFormatter.formatNairaFromText(selectedProduct?.amount.toString())
            updateArrowStates()
            updateCouponVisibility()
        }
    }


}
