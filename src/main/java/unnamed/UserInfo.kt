/*
 * Gson-mapped user profile with all fields non-null. Gender is an Int, and the email field reads
 * the JSON key emailAddress.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("middleName")
    val middleName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("gender")
    val gender: Int,
    @SerializedName("address")
    val address: String,
    @SerializedName("emailAddress")
    val email: String
)
