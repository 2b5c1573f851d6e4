package unnamed

/**
 * One shared instance, exposed as a static field on the JVM.
 */
@JvmField
val REMOVE_PREPARED: Any = Symbol("REMOVE_PREPARED")
