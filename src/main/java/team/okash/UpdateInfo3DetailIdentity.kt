package team.okash

/**
 * Returns the UUpdateInfo3DetailRsp argument itself, unchanged.
 */
internal object UpdateInfo3DetailIdentity : Transformer<UUpdateInfo3DetailRsp, UUpdateInfo3DetailRsp> {
    override fun invoke(it: UUpdateInfo3DetailRsp): UUpdateInfo3DetailRsp{ return it }
}
