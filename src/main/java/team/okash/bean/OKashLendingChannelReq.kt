/*
 * Carries the applyId for a lending channel request, parcelable and named for Gson.
 */
package team.okash.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OKashLendingChannelReq(@SerializedName("applyId") val applyId: String) : Parcelable
