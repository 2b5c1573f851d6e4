package unnamed

/**
 * The repository of the main screen's own requests, next to the shared OKashRepository;
 * OKashMainViewModel makes no request through it yet.
 */
class MainRepository(
    private val appExecutors: AppExecutors,
    private val okashWebService: OKashApi
) : BaseRepository()

/**
 * The name OKashMainViewModel knows MainRepository by.
 */
typealias OKashMainRepository = MainRepository
