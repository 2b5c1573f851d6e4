package team.okash

/**
 * Hands back its argument with no filtering or mapping of the response.
 */
internal object RiskOverdueInterimIdentity : Transformer<URiskOverdueInterimRsp, URiskOverdueInterimRsp> {
    override fun invoke(it: URiskOverdueInterimRsp): URiskOverdueInterimRsp{ return it }
}
