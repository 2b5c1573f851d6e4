/*
 * Passes an OkashResponse of BankAccountResponse straight through: invoke returns the same object
 * it is given, without reading or altering it.
 */
package team.okash

import unnamed.BankAccountResponse
import unnamed.OkashResponse
import unnamed.Transformer

object GetBankAccountTransformer :
        Transformer<OkashResponse<BankAccountResponse>, OkashResponse<BankAccountResponse>> {

    override fun invoke(p1: OkashResponse<BankAccountResponse>): OkashResponse<BankAccountResponse> {
       return p1
    }

}
