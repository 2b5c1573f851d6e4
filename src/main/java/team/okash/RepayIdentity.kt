package team.okash

/**
 * Returns its input reference. No field is read, copied or validated.
 */
internal object RepayIdentity : Transformer<URepayRsp, URepayRsp> {
    override fun invoke(it: URepayRsp): URepayRsp{ return it }
}
