/*
 * Passes an OkashResponse of CaptchaResponse straight through: invoke returns its argument without
 * reading or modifying it.
 */
package team.okash

import unnamed.CaptchaResponse
import unnamed.OkashResponse
import unnamed.Transformer

object CaptchaTransformer : Transformer<OkashResponse<CaptchaResponse>, OkashResponse<CaptchaResponse>> {
    override fun invoke(p1: OkashResponse<CaptchaResponse>): OkashResponse<CaptchaResponse> {
       return p1
    }

}
