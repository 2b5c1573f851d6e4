/*
 * Wraps the lending channel items as a parcelable list, defaulting to empty when built without
 * items.
 */
package team.okash.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OKashLendingChannelRsp(
    @SerializedName("items")
    val items: List<OKashLendingChannelItem> = emptyList()
) : Parcelable
