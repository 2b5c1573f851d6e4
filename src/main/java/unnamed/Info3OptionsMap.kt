/*
 * Gson model of option lists keyed outstandingLoanAmount, marita, edu, spousesNumber, employment,
 * annualRent, salary and debt, each a list of Dict. Every parameter has a default, so Kotlin emits
 * a no-argument constructor. A key missing from the JSON then stays an empty list.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class Info3OptionsMap(
    @SerializedName("outstandingLoanAmount")
    val outstandingLoanAmount: List<Dict> = listOf(),
    @SerializedName("marita")
    val marita: List<Dict> = listOf(),
    @SerializedName("edu")
    val edu: List<Dict> = listOf(),
    @SerializedName("spousesNumber")
    val spousesNumber: List<Dict> = listOf(),
    @SerializedName("employment")
    val employment: List<Dict> = listOf(),
    @SerializedName("annualRent")
    val annualRent: List<Dict> = listOf(),
    @SerializedName("salary")
    val salary: List<Dict> = listOf(),
    @SerializedName("debt")
    val debt: List<Dict> = listOf()
)
