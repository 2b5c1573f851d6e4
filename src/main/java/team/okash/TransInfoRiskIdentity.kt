package team.okash

/**
 * Returns the UReportBill value as given, without reading any of its fields.
 */
internal object TransInfoRiskIdentity : Transformer<UReportBill, UReportBill> {
    override fun invoke(it: UReportBill): UReportBill{ return it }
}
