package unnamed

import com.google.gson.annotations.SerializedName

/**
 * products may be null, and a missing ifDefault deserializes as false.
 */
data class LoanProductRsp(
    @SerializedName("products") var products: List<Product>?,
    @SerializedName("ifDefault") var ifDefault: Boolean
)

/** The name the API interfaces use for LoanProductRsp. */
typealias LoanProductResponse = LoanProductRsp
