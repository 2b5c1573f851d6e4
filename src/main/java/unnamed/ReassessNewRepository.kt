package unnamed

/**
 * The repository of the new reassessment page; it makes no request yet.
 */
class ReassessNewRepository(private val okashWebService: OKashApi) : BaseRepository()
