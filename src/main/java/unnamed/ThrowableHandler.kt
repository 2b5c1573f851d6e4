package unnamed

abstract class ThrowableHandler():ChannelBase(), Transformer<Throwable,Unit> {
    abstract override fun invoke(cause: Throwable)
}
