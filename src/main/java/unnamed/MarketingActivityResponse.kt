/*
 * Response that Gson reads for one marketing resource: its two ids, an image URL, the button
 * colour, text and text colour, and a redirect link. Every field defaults to an empty string.
 * resourceSpecificId and buttonTextColor are declared non-null, and the other fields may be null.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class MarketingActivityResponse(
    @SerializedName("resourceUniqueId")
    val resourceUniqueId: String? = "",
    @SerializedName("resourceSpecificId")
    val resourceSpecificId: String = "",
    @SerializedName("imageUrl")
    val imageUrl: String? = "",
    @SerializedName("buttonColor")
    val buttonColor: String? = "",
    @SerializedName("buttonText")
    val buttonText: String? = "",
    @SerializedName("redirectLink")
    val redirectLink: String? = "",
    @SerializedName("buttonTextColor")
    val buttonTextColor: String = "",

    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MarketingActivityResponse) return false

        // Two responses are equal only when all seven fields match. A null and an empty string
        // count as different.
        if (resourceUniqueId != other.resourceUniqueId) return false
        if (resourceSpecificId != other.resourceSpecificId) return false
        if (imageUrl != other.imageUrl) return false
        if (buttonColor != other.buttonColor) return false
        if (buttonText != other.buttonText) return false
        if (redirectLink != other.redirectLink) return false
        if (buttonTextColor != other.buttonTextColor) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in declaration order with the multiplier 31, and each nullable field
        // counts as 0 when null. Equal objects therefore always produce equal hashes.
        var result = resourceUniqueId?.hashCode() ?: 0
        result = 31 * result + resourceSpecificId.hashCode()
        result = 31 * result + (imageUrl?.hashCode() ?: 0)
        result = 31 * result + (buttonColor?.hashCode() ?: 0)
        result = 31 * result + (buttonText?.hashCode() ?: 0)
        result = 31 * result + (redirectLink?.hashCode() ?: 0)
        result = 31 * result + buttonTextColor.hashCode()
        return result
    }

    override fun toString(): String {
        // The text starts with MarketingActivityRsp rather than the class name.
        return "MarketingActivityRsp(resourceUniqueId=$resourceUniqueId, resourceSpecificId=$resourceSpecificId, imageUrl=$imageUrl, buttonColor=$buttonColor, buttonText=$buttonText, redirectLink=$redirectLink, buttonTextColor=$buttonTextColor)"
    }


}
