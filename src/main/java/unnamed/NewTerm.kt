/*
 * Gson-mapped term option in which every field has a default, so it can be built with no
 * arguments. status defaults to 1, and termIfDefault, the only read-only field, defaults to false.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class NewTerm(
        @SerializedName("prodId")
        var prodId: String = "",
        @SerializedName("term")
        var term: String = "",
        @SerializedName("termsType")
        var termsType :String = "",
        @SerializedName("periods")
        var periods :String = "",
        @SerializedName("status")
        var status: Int = 1,
        @SerializedName("rate")
        var rate: String = "",
        @SerializedName("rateText")
        var rateText: String = "",
        @SerializedName("couponDesc")
        var couponDesc: String = "",
        @SerializedName("termIfDefault")
        val termIfDefault: Boolean = false,
        )
