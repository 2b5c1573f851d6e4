package team.okash

/**
 * This step does nothing: the response object comes back exactly as received.
 */
internal object ReportAppsFlyerIdIdentity : Transformer<UReportAppsFlyerIdRsp, UReportAppsFlyerIdRsp> {
    override fun invoke(it: UReportAppsFlyerIdRsp): UReportAppsFlyerIdRsp{ return it }
}
