/*
 * Generic marker interface with no members and an unconstrained type parameter R.
 */
package unnamed

interface GenericMarker<R>
