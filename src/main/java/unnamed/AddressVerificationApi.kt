/*
 * Retrofit endpoint that GETs the list of states for a country query.
 */
package unnamed

import retrofit2.http.GET
import retrofit2.http.Query

interface AddressVerificationApi {
    @GET("/address_verification/states")
    suspend fun fetchStates(
        @Query("country") country: String
    ): List<AvsState>
}
