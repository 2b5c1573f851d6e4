/*
 * Returns the template-list response as received, leaving the list and its items untouched.
 */
package team.okash

import unnamed.OkashResponse
import unnamed.TemplateRsp

object GetTemplatesTransformer : (OkashResponse<List<TemplateRsp>>) -> OkashResponse<List<TemplateRsp>> {
    override fun invoke(it: OkashResponse<List<TemplateRsp>>): OkashResponse<List<TemplateRsp>> {
        return it
    }
}
