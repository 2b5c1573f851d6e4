/*
 * A concrete Helper that adds no members of its own.
 */
package unnamed

class DefaultHelper : Helper
