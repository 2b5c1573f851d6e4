/*
 * Passes an OkashResponse of AddBankAccountResponse through untouched: invoke hands back the very
 * object it receives, unread and unaltered.
 */
package team.okash

import unnamed.AddBankAccountResponse
import unnamed.OkashResponse
import unnamed.Transformer

object AddBankAccountTransformer : Transformer<OkashResponse<AddBankAccountResponse>, OkashResponse<AddBankAccountResponse>>{
    override fun invoke(p1: OkashResponse<AddBankAccountResponse>): OkashResponse<AddBankAccountResponse> {
        return p1
    }

}
