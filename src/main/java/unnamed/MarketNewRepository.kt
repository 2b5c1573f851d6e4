package unnamed

/**
 * The repository of the new market page; OKashMarketViewModelNew makes no request through it yet.
 */
class MarketNewRepository(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository()

/**
 * The name OKashMarketViewModelNew knows MarketNewRepository by.
 */
typealias MarketRepository = MarketNewRepository
