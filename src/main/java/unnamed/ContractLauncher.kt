package unnamed

class ContractLauncher<I, O> : ActivityLauncher<Unit>() {
    fun getContract(): ActivityContract<I, O> {
        throw NullPointerException()
    }
}
