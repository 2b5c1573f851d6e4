/*
 * Carries a user's status flags, decoded by Gson from the matching JSON keys and passed between
 * components as Java Serializable.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor, and any flag
 * missing from the JSON stays false.
 */
data class UserInfoEntity(
    @SerializedName("checkLiveFace")
    var checkLiveFace: Boolean = false,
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
    @SerializedName("checkIdCard")
    var checkIdCard: Boolean = false,
    @SerializedName("bvnChecked")
    var bvnChecked: Boolean = false,
    @SerializedName("hasIdCard")
    var hasIdCard: Boolean = false,
    @SerializedName("hasProfileBase")
    var hasProfileBase: Boolean = false,
    @SerializedName("hasProfileBvn")
    var hasProfileBvn: Boolean = false,
    @SerializedName("hasFace")
    var hasFace: Boolean = false,
    @SerializedName("skipInfo2")
    var skipInfo2: Boolean = false
) : Serializable
