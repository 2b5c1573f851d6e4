/*
 * A BaseRepository subclass with no members of its own, built from executors and an API service.
 */
package unnamed

class OkashStubRepository(
    appExecutors: AppExecutors,
    oKashWebService: OKashApi,
) : BaseRepository() {
    
}
