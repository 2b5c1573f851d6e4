/*
 * Holds a reply mapped by Gson: one apply identifier plus boolean flags for profile, address,
 * card, face and other checks, and it can be written through Java serialization.
 */
package team.okash.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use; a
 * JSON key left out keeps an empty applyId or a false flag. Only applyId is read-only.
 */
data class ApplyIDRsp(
    @SerializedName("applyId")
    val applyId: String = "",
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
    @SerializedName("hasShop")
    var hasShop: Boolean = false,
    @SerializedName("hasProfileBvn")
    var hasProfileBvn: Boolean = false,
    @SerializedName("hasFace")
    var hasFace: Boolean = false,
    @SerializedName("skipInfo2")
    var skipInfo2 :Boolean = false
) : Serializable
