/*
 * Gson request body of nine personal and financial answers; salary, salaryDay and loan amounts are
 * typed as String, so callers convert numbers before building it.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Every field is a val defaulting to an empty string, so a partly filled instance still serializes
 * every key.
 */
data class UpdateInfo3DetailReq(
    @SerializedName("maritalStatus") val maritalStatus : String = "",

    @SerializedName("eduLevel") val eduLevel : String = "",

    @SerializedName("employmentDetails") val employmentDetails : String = "",

    @SerializedName("salary") val salary : String = "",

    @SerializedName("salaryDay") val salaryDay : String = "",

    @SerializedName("hasOutstandingLoan") val hasOutstandingLoan : String = "",

    @SerializedName("outStandingLoanAmount") val outStandingLoanAmount : String = "",

    @SerializedName("annualRent") val annualRent: String = "",

    @SerializedName("spousesNumber") val spousesNumber: String = ""

)
