package unnamed

import com.google.gson.annotations.SerializedName

/**
 * Response with one guestPageVisible flag, false unless set otherwise.
 */
data class SwitchesBeforeLoginRsp(
    @SerializedName("guestPageVisible")
    var guestPageVisible: Boolean = false
)
