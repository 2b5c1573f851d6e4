/*
 * Pairs each card verification step with a lowercase string; Serializable for storing or passing.
 */
package team.okash.module.account

import java.io.Serializable

enum class CardVerificationType(val type: String) : Serializable {
    SEND_OTP("send_otp"),
    SEND_PIN("send_pin"),
    SEND_PHONE("send_phone"),
    OPEN_URL("open_url"),
    SEND_QUERY("send_query"),
    FAILED("failed")
}
