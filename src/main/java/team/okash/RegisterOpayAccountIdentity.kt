package team.okash

/**
 * Returns the same response instance, unchanged and unchecked.
 */
internal object RegisterOpayAccountIdentity : Transformer<UlinkRsp, UlinkRsp> {
    override fun invoke(it: UlinkRsp): UlinkRsp{ return it }
}
