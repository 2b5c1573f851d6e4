/*
 * Passes an OkashResponse of CheckEstimationRsp through unchanged; invoke's result is the same
 * object it was given.
 */
package team.okash

import unnamed.CheckEstimationRsp
import unnamed.OkashResponse
import unnamed.Transformer

object CheckEstimationTransformer : Transformer<OkashResponse<CheckEstimationRsp>, OkashResponse<CheckEstimationRsp>> {
    override fun invoke(p1: OkashResponse<CheckEstimationRsp>): OkashResponse<CheckEstimationRsp> {
        return p1
    }

}
