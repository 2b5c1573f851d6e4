/*
 * Holds the product, amount, term, coupon, channel and loan-use fields of a loan contract request.
 * Gson maps it by the listed JSON keys, and it can be passed around as a Serializable value.
 */
package team.okash.module.loan.dialog

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * couponId through authId are var, so they can be reassigned after construction; only authId may
 * be null, and it defaults to an empty string.
 */
data class ContractParams (
    @SerializedName("prodId")
    val prodId : String,
    @SerializedName("amount")
    val amount : String,
    @SerializedName("category")
    val category : Int,
    @SerializedName("loanUseCode")
    val loanUseCode : String,
    @SerializedName("loanUseName")
    val loanUseName : String,
    @SerializedName("couponId")
    var couponId : String,
    @SerializedName("loanChannel")
    var loanChannel : String,
    @SerializedName("term")
    var term : String,
    @SerializedName("termType")
    var termType : String,
    @SerializedName("authId")
    var authId : String? = ""
) : Serializable
