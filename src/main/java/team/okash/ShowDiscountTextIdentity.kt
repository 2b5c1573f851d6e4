package team.okash

/**
 * The output is the input itself; no copy is made.
 */
internal object ShowDiscountTextIdentity : Transformer<UShowDiscountTextRsp, UShowDiscountTextRsp> {
    override fun invoke(it: UShowDiscountTextRsp): UShowDiscountTextRsp{ return it }
}
