package team.okash

/**
 * Shares UKotlinUnit with SendByChannel, and both return their input untouched.
 */
internal object ReportDialog2ServerIdentity : Transformer<UKotlinUnit, UKotlinUnit> {
    override fun invoke(it: UKotlinUnit): UKotlinUnit{ return it }
}
