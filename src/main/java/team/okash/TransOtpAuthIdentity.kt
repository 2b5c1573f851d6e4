package team.okash

/**
 * The response passes through unchanged, and no status check happens here.
 */
internal object TransOtpAuthIdentity : Transformer<UOtpAuthRsp, UOtpAuthRsp> {
    override fun invoke(it: UOtpAuthRsp): UOtpAuthRsp{ return it }
}
