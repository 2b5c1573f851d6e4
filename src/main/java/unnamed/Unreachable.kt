/*
 * fail always throws NullPointerException from null!!, so its return type is Nothing.
 */
package unnamed

class Unreachable {

    fun fail(): Nothing {
        null!!
    }

}
