/*
 * Zero-argument callback that does nothing, for slots that need a no-op.
 */
package team.okash.module.profile

class EmptyAction2 : () -> Unit {
    override fun invoke() = Unit
}
