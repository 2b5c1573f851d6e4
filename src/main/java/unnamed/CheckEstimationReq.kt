package unnamed

/**
 * Request of checkQuota; no caller sets fields.
 */
class CheckEstimationReq
