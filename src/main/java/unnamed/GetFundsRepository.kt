package unnamed

/**
 * The repository of the get-funds page's own requests, next to AccountRepository; it makes no
 * request yet.
 */
class GetFundsRepository(private val okashWebService: OKashApi) : BaseRepository()
