package unnamed

/**
 * Request of getBvnInfo: no fields, the user comes from the token header.
 */
class ApplyStatusReq
