/*
 * No-op zero-argument callback; invoking it has no effect at all.
 */
package team.okash.module.profile

class EmptyAction4 : () -> Unit {
    override fun invoke() = Unit
}
