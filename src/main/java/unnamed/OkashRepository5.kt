/*
 * Repository that extends BaseRepository and adds no members of its own.
 */
package unnamed

class PopupBindCardRepository(appExecutors: AppExecutors,
                              okashWebService: OKashApi): BaseRepository() {

}
