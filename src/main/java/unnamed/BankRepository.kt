/*
 * Adding an account goes straight to the web service and returns a Resource. The account on file
 * and the bank list go through boundResource with the app executors and return Resource2.
 */
package unnamed

import androidx.lifecycle.LiveData

/**
 * The bank account page: adding an account (with its OTP), the account on file, and the banks to
 * choose from.
 */
class BankRepository(private val appExecutors: AppExecutors, private val okashWebService: OKashApi) : BaseRepository() {

    fun addBankAccount(req: AddBankAccountRequest): LiveData<Resource<OkashResponse<AddBankAccountResponse>>> =
        okashWebService.addBankAccount(req)

    fun bankAccount(): LiveData<Resource2<OkashResponse<BankAccountResponse>>> =
        boundResource(appExecutors) { okashWebService.getBankAccount() }

    fun bankList(): LiveData<Resource2<OkashResponse<BankListRsp>>> =
        boundResource(appExecutors) { okashWebService.getBankList() }
}
