package unnamed

/**
 * Constructor arguments are not stored, and no members are added to BaseRepository.
 */
class OkashRepository5(appExecutors: AppExecutors,
                       okashWebService: OKashApi): BaseRepository() {

}
