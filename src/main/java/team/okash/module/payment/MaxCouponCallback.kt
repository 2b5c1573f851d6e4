/*
 * Turns the coupon lookup for a repayment into a web page launch. An error passes the server
 * message to the model. A success takes one coupon, subtracts its maximum amount from the
 * requested amount, and opens OKashWebActivity with a URL carrying both figures. Loading is hidden
 * after the `when`, whatever the outcome.
 */
package team.okash.module.payment

import android.content.Context
import team.okash.bean.AmountAndCouponsReq
import team.okash.module.web.OKashWebActivity
import com.bridenia.cash.credit.okash.common.network.Host
import unnamed.AmountAndCouponsRsp
import unnamed.ConfigCache
import unnamed.ErrorResult
import unnamed.OkashResponse
import unnamed.Resource
import unnamed.SuccessResource
import unnamed.parseDoubleOrDefault

class MaxCouponCallback(private val model: OKashRepaymentModel, private val req: AmountAndCouponsReq, private val context: Context) : (Resource<OkashResponse<AmountAndCouponsRsp>>) -> Unit {
    override fun invoke(resource: Resource<OkashResponse<AmountAndCouponsRsp>>) {
        when (resource) {
            is ErrorResult -> {
                model.showError(resource.data?.message)
            }
            is SuccessResource -> {
                // Only the last listed coupon is used. With a missing body or an empty list there
                // is no coupon, so couponId is empty and couponAmount stays 0.0.
                val coupon = resource.data.body?.items.orEmpty().lastOrNull()
                var couponAmount = 0.0
                val couponId = if (coupon == null) {
                    ""
                } else {
                    couponAmount = coupon.couponMaxAmount.parseDoubleOrDefault(0.0, false)
                    coupon.couponId
                }
                // Unparsable amounts count as 0.0. For example, amount "1000" with couponMaxAmount
                // "150" gives totalPayment 850.0 and couponAmount 150.0.
                val totalPayment = req.amount.parseDoubleOrDefault(0.0, false) - couponAmount
                // The base URL is read from ConfigCache, with Host.WEB_HOST passed as the default.
                // The query values are appended exactly as held.
                val url = ConfigCache.getString("ussd.default.h5.url", Host.WEB_HOST) + "?amount=${req.amount}" +
                        "&totalPayment=$totalPayment" +
                        "&displayAmount=${req.amount}" +
                        "&couponId=$couponId" +
                        "&applyId=${req.applyId}" +
                        "&couponAmount=$couponAmount"
                OKashWebActivity.start(context, url)
            }
        }
        model.hideLoading()
    }
}
