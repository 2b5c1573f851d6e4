package unnamed

/**
 * Payload of getMyImages; no code in this tree reads its fields.
 */
class LicenseImgRsp
