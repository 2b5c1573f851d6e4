/*
 * Hands back the OTP switch response unchanged, without reading or altering its fields.
 */
package team.okash

import team.okash.bean.OTPSwitchRsp

import unnamed.OkashResponse

object OtpSwitchTransformer : (OkashResponse<OTPSwitchRsp>) -> OkashResponse<OTPSwitchRsp> {
    override fun invoke(it: OkashResponse<OTPSwitchRsp>): OkashResponse<OTPSwitchRsp> {
        return it
    }
}
