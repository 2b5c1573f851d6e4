/*
 * Holds one item of four nullable strings read from JSON, each null until its key is present, with
 * equals, hashCode and toString over all four.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class ItemOtp {

    @SerializedName("text")
    var text: String? = null

    @SerializedName("channel")
    var channel: String? = null

    @SerializedName("interval")
    var interval: String? = null

    @SerializedName("content")
    var content: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is ItemOtp) {
            return false
        }
        val j = other
        if (this.text != j.text) {
            return false
        }
        if (this.channel != j.channel) {
            return false
        }
        // interval is kept as a String, so "60" and "060" count as different values.
        if (this.interval != j.interval) {
            return false
        }
        if (this.content != j.content) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Calls hashCode on nullable fields through Kotlin's Any?.hashCode extension, which yields
        // 0 for null. An all-null item therefore hashes to 0 instead of throwing.
        return (((((this.text.hashCode() * 31) + this.channel.hashCode()) * 31) + this.interval.hashCode()) * 31) + this.content.hashCode()
    }

    override fun toString(): String {
        return (((("ItemOtp(text=" + this.text) + ", channel=" + this.channel) + ", interval=" + this.interval) + ", content=" + this.content) + ")"
    }
}
