/*
 * Returns the pre-login switches response unchanged, so callers see the same instance the
 * transformer was given.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.SwitchesBeforeLoginRsp

object GetSwitchesBeforeLoginTransformer : (OkashResponse<SwitchesBeforeLoginRsp>) -> OkashResponse<SwitchesBeforeLoginRsp> {
    override fun invoke(it: OkashResponse<SwitchesBeforeLoginRsp>): OkashResponse<SwitchesBeforeLoginRsp> {
        return it
    }

}
