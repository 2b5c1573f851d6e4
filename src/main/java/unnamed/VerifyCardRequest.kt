/*
 * Carries three nullable strings, reference, currentStep and submitValue, under same-named JSON
 * keys. Equality, hashing and destructuring use them in that order.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class VerifyCardRequest(
    @SerializedName("reference")
    val reference: String?,
    /**
     * 当前步骤
     */
    @SerializedName("currentStep")
    val currentStep: String?,
    /**
     * 提交的值
     */
    @SerializedName("submitValue")
    val submitValue: String?,
) {
    operator fun component1(): String? = reference

    operator fun component2(): String? = currentStep

    operator fun component3(): String? = submitValue

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VerifyCardRequest) return false
        if (reference != other.reference) return false
        if (currentStep != other.currentStep) return false
        if (submitValue != other.submitValue) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields add 0, so a request with all three fields null hashes to 0. Field order
        // matters too: swapping currentStep and submitValue usually changes the hash.
        var result = reference?.hashCode() ?: 0
        result = 31 * result + (currentStep?.hashCode() ?: 0)
        result = 31 * result + (submitValue?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = "VerifyCardReq(reference=$reference, currentStep=$currentStep, submitValue=$submitValue)"
}
