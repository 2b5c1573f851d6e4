package unnamed

/**
 * Runs `handler` with the cause it is given; `invoke` routes through `R`, so both entry points
 * behave the same.
 */
internal class InvokeOnCompletion(
    job: lk3,
    private val handler: (Throwable?) -> Unit
) : qk3<lk3>(job) {
    override fun R(cause: Throwable?) = handler.invoke(cause)
    override fun invoke(cause: Throwable?) = R(cause)
    override fun toString() = "InvokeOnCompletion[${jj3.a(this)}@${jj3.b(this)}]"
}
