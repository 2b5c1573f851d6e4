package team.okash

/**
 * Returns the same reference, so both holders see any later change to it.
 */
internal object ReportFirebaseIdIdentity : Transformer<UReportFbIdyMsg, UReportFbIdyMsg> {
    override fun invoke(it: UReportFbIdyMsg): UReportFbIdyMsg{ return it }
}
