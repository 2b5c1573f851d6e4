/*
 * Holds one call from the page to a registered JS handler: functionName chooses the handler and
 * functionData carries its payload, and both may be null. Gson maps the JSON keys, and Parcelable
 * writes and reads the two strings in the same order.
 */
package com.bridenia.cash.credit.okash.common.webview

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class WebFoundationJsData(
    @SerializedName("functionName") val functionName: String?,
    @SerializedName("functionData") var functionData: String?,
) : Parcelable {

    /**
     * This write order of name, then data, must match the read order in createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(functionName)
        parcel.writeString(functionData)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<WebFoundationJsData> {
            override fun createFromParcel(parcel: Parcel): WebFoundationJsData {
                return WebFoundationJsData(parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<WebFoundationJsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
