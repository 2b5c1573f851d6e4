/*
 * Holds the personal details sent in an authentication request, with Gson writing each nullable
 * field under its SerializedName key. AuthRequest is an alias for the class.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * All fields default to null, and email is sent under the key emailAddress.
 */
data class AuthReq(
    @SerializedName("firstName")
    var firstName: String? = null,
    @SerializedName("middleName")
    var middleName: String? = null,
    @SerializedName("lastName")
    var lastName: String? = null,
    @SerializedName("mobile")
    var mobile: String? = null,
    @SerializedName("gender")
    var gender: Int? = null,
    @SerializedName("address")
    var address: String? = null,
    @SerializedName("emailAddress")
    var email: String? = null,
    @SerializedName("dndPass")
    var dndPass: Int? = null
)

/** The name the API interfaces use for AuthReq. */
typealias AuthRequest = AuthReq
