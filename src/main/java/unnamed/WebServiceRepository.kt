/*
 * BaseRepository subclass with no members; its OKashApi argument isn't stored.
 */
package unnamed

class WebServiceRepository(
    okashWebService: OKashApi,
) : BaseRepository()
