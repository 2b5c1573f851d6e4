/*
 * Gson-mapped event holding a minute count, compared and hashed on that value alone.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * @property timeMinute 时间分钟
 */
class ReductionCountDownEvent {
    @SerializedName("timeMinute")
    var timeMinute: Long = 0
        /**
         * The private setter leaves the value to Gson's reflective field writes, and it stays 0
         * when the JSON has no timeMinute.
         */
        private set

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReductionCountDownEvent) return false
        if (timeMinute != other.timeMinute) return false
        return true
    }

    override fun hashCode(): Int {
        return timeMinute.hashCode()
    }

    override fun toString(): String {
        return "OKashReductionCountDownEvent(timeMinute=$timeMinute)"
    }
}
