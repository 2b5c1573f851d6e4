/*
 * Holder class whose empty companion object lets extensions attach shared constants to it.
 */
package unnamed

class SharedConstants {
    companion object
}
