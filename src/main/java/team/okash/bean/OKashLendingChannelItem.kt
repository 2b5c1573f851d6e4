/*
 * One lending channel entry, read from JSON and parcelable; every field has a default, and only
 * checked is mutable, so selection can change in place.
 */
package team.okash.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OKashLendingChannelItem(
    @SerializedName("loanChannelName")
    val loanChannelName: String = "",
    @SerializedName("loanChannelCode")
    val loanChannelCode: String = "",
    @SerializedName("userChannelName")
    val userChannelName: String = "",
    @SerializedName("userChannelAccount")
    val userChannelAccount: String = "",
    @SerializedName("checked")
    var checked: Boolean = false
) : Parcelable
