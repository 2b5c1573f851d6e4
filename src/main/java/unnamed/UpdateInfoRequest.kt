/*
 * Personal-details payload serialised by Gson, with each JSON key equal to its property name; it
 * holds data only and has no behaviour beyond toString.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * All thirteen properties are Strings defaulting to empty, birthday and salary included, so no
 * parsing or validation happens in this class.
 */
data class UpdateInfoRequest(
    @SerializedName("firstName") val  firstName: String = "",
    @SerializedName("middleName") val  middleName: String = "",
    @SerializedName("lastName") val  lastName: String = "",
    @SerializedName("gender") val  gender: String = "",
    @SerializedName("genderText") val  genderText: String = "",
    @SerializedName("birthday") val  birthday: String = "",
    @SerializedName("bvn") val  bvn: String = "",
    @SerializedName("residentialAddress") val  residentialAddress: String = "",
    @SerializedName("residentialState") val  residentialState: String = "",
    @SerializedName("residentialLga") val  residentialLga: String = "",
    @SerializedName("emailAddress") val  emailAddress: String = "",
    @SerializedName("maritalStatus") val  maritalStatus: String = "",
    @SerializedName("salary") val  salary: String = ""
) {
    /**
     * Prints every field in declaration order under the label UpdateInfo1DetailReq rather than the
     * class name.
     */
    override fun toString(): String =
        "UpdateInfo1DetailReq(firstName=$firstName, middleName=$middleName, lastName=$lastName" +
            ", gender=$gender, genderText=$genderText, birthday=$birthday, bvn=$bvn" +
            ", residentialAddress=$residentialAddress, residentialState=$residentialState" +
            ", residentialLga=$residentialLga, emailAddress=$emailAddress" +
            ", maritalStatus=$maritalStatus, salary=$salary)"
}
