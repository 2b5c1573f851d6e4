/*
 * Holds account profile status parsed by Gson: boolean flags plus page and userType strings, each
 * bound to a JSON key of the same name.
 */
package team.okash.module.account

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so a key missing from the JSON leaves false or an empty string;
 * Serializable lets the object pass through an Intent or Bundle.
 */
data class OKashAccountProfile(
    @SerializedName("hasProfile")
    var hasProfile: Boolean = false,
    @SerializedName("hasReferee")
    var hasReferee: Boolean = false,
    @SerializedName("hasAddress")
    var hasAddress: Boolean = false,
    @SerializedName("hasAccount")
    var hasAccount: Boolean = false,
    @SerializedName("hasCard")
    var hasCard: Boolean = false,
    @SerializedName("checkAddress")
    var checkAddress: Boolean = false,
    @SerializedName("bvnChecked")
    var bvnChecked: Boolean = false,
    @SerializedName("hasProfileBase")
    var hasProfileBase: Boolean = false,
    @SerializedName("hasProfileBvn")
    var hasProfileBvn: Boolean = false,
    @SerializedName("hasFace")
     var hasFace: Boolean = false,
    @SerializedName("skipInfo2")
    var skipInfo2: Boolean = false,
    @SerializedName("page")
     var page: String = "",
    @SerializedName("userType")
    var userType: String = ""
) : Serializable
