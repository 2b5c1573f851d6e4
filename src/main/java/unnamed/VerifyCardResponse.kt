package unnamed

/**
 * Payload of submitBankCard(V3); no code in this tree reads its fields.
 */
class VerifyCardResponse
