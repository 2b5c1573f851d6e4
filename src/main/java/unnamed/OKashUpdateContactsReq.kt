/*
 * Request body updating two referee contacts, each with mobile, legal name and relationship. Every
 * field is nullable and serialized by Gson under its own property name.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class OKashUpdateContactsReq(

    @SerializedName("referee1Mobile")
    val referee1Mobile: String?,

    @SerializedName("referee1LegalName")
    val referee1LegalName: String?,

    @SerializedName("referee1Relationship")
    val referee1Relationship: String?,

    @SerializedName("referee2Mobile")
    val referee2Mobile: String?,

    @SerializedName("referee2LegalName")
    val referee2LegalName: String?,

    @SerializedName("referee2Relationship")
    val referee2Relationship: String?
)
