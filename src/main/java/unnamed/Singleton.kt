package unnamed

/**
 * assertionsEnabled is read once, when this object is first initialized.
 */
object Singleton {

    // whether Java assertions are enabled for this class
    val assertionsEnabled: Boolean = javaClass.desiredAssertionStatus()
}
