package unnamed

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so a no-arg constructor exists and Gson keeps them for missing
 * keys.
 */
data class CouponDialogRsp(
    @SerializedName("isOpen")
    val isOpen: Boolean = false,

    @SerializedName("ruleId")
    val ruleId: String = "",

    @SerializedName("bgImage")
    val bgImage: String? = "", // Background picture URL

    @SerializedName("buttonColour")
    val buttonColour: String? = "",  // Button color

    @SerializedName("buttonContentColour")
    val buttonContentColour: String? = "", // The color of the text in the button

    @SerializedName("quitColour")
    val quitColour: String? = "",  // Exit button color

    @SerializedName("buttonContent")
    val buttonContent: String? = "",

    @SerializedName("couponId")
    val couponId: String? = "",
)
