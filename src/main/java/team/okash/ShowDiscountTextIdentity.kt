/*
 * Declares UShowDiscountTextRsp as OkashResponse<Any> and a transformer that returns whatever
 * response reaches it, unmodified.
 */
package team.okash

import unnamed.Transformer
import unnamed.OkashResponse

internal typealias UShowDiscountTextRsp = OkashResponse<Any>

internal object ShowDiscountTextIdentity : Transformer<UShowDiscountTextRsp, UShowDiscountTextRsp> {
    override fun invoke(it: UShowDiscountTextRsp): UShowDiscountTextRsp{ return it }
}
