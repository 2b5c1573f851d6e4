package team.okash.module.profile

internal object SetupViewModelAction1 : () -> Unit {
    /**
     * Invoking this has no effect; callers get a plain no-op.
     */
    override fun invoke() {
        // Intentionally does nothing.
    }

}
