package unnamed

/**
 * The repository of the about page; it makes no request yet.
 */
class AboutRepository(private val okashWebService: OKashApi) : BaseRepository()
