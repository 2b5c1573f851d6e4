package team.okash

/**
 * This alias is shared: RepayPlanList and TopUp also use this untyped body.
 */
internal typealias UResult = OkashResponse<Any>

internal object RepayByOPayIdentity : Transformer<UResult, UResult> {
    override fun invoke(it: UResult): UResult{ return it }
}
