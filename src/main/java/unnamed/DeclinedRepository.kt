package unnamed

/**
 * The repository of the declined-loan screen; OKashDeclinedViewModel makes no request through it
 * yet.
 */
class DeclinedRepository(private val okashWebService: OKashApi) : BaseRepository()
