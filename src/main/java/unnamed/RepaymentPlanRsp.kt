package unnamed

/**
 * Payload of checkTradeRisk; no code in this tree reads its fields.
 */
class RepaymentPlanRsp
