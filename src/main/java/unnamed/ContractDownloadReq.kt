package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Request of downloadContract: the contract's protocol number.
 */
data class ContractDownloadReq(
    @SerializedName("protocolNo")
    val protocolNo: String
)
