package unnamed

/**
 * Data of the repayment success page, read through the app's API.
 */
class PaidRepository(val api: OKashApi)
