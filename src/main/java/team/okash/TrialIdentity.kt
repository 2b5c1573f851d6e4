package team.okash

/**
 * Returns the UTrialRsp argument itself.
 */
internal object TrialIdentity : Transformer<UTrialRsp, UTrialRsp> {
    override fun invoke(it: UTrialRsp): UTrialRsp{ return it }
}
