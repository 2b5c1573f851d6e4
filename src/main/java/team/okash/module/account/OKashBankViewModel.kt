/*
 * Adds a bank account and loads the saved account and the bank list, publishing results through
 * LiveData fields that a screen observes. addBankAccount sends the request and reads the
 * response's busParam. It either opens an OTP or liveness verification flow behind a confirmation
 * dialog, or sets needVerify from the bind flag. The two load methods share one pattern: ignore
 * LOADING, post an empty toast for ERROR or a missing payload, and post the server message when
 * the response reports failure. The loading flag is driven by addBankAccount and loadBankList
 * only, never by loadBankAccount.
 */
package team.okash.module.account

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bridenia.cash.credit.okash.core.util.doNothing
import team.okash.analytics.OKashAnalytics
import team.okash.module.transactionrisk.TransOtpParamEntity
import team.okash.module.transactionrisk.liveness.OKashTRLivenessActivity
import team.okash.module.transactionrisk.otp.OKashTransOTPAuthActivity
import team.okash.net.Status
import team.okash.utils.createTrAuthDialog
import unnamed.AddBankAccountRequest
import unnamed.BankAccountResponse
import unnamed.BankItem
import unnamed.BaseViewModel
import unnamed.CommaListUtils
import unnamed.ErrorResult
import unnamed.BankRepository
import unnamed.OkashSession
import unnamed.SuccessResource
import unnamed.TransReqParam
import unnamed.observeChanges
import unnamed.observeResource

class OKashBankViewModel(private val okashRepository: BankRepository) : BaseViewModel() {

    /**
     * Set only through postToast; a value can be an empty string, or null when a failed response
     * carries no message.
     */
    val toastMessage: MutableLiveData<String> = MutableLiveData()
    val bankList: MutableLiveData<List<BankItem>> = MutableLiveData()
    val bankAccount: MutableLiveData<BankAccountResponse> = MutableLiveData()
    /**
     * True when the add succeeded without a recognised verification step and the body's isBinded
     * equals 1; false for any other isBinded value or a null body.
     */
    val needVerify: MutableLiveData<Boolean> = MutableLiveData()

    val loading = MutableLiveData<Boolean>()

    fun addBankAccount(
        activity: FragmentActivity,
        bankCode: String?,
        otp: String?,
        accountNo: String,
        busParamEntity: TransOtpParamEntity? = null
    ) {
        // The optional verification context from an earlier step is sent as a TransReqParam, with
        // busType turned into a string; it stays null on a first attempt.
        val busParam = busParamEntity?.let {
            TransReqParam(
                busType = it.busType.toString(),
                proId = it.proId,
                mobile = it.mobile,
                unId = it.unId,
                verifyType = it.verifyType
            )
        }
        val params = AddBankAccountRequest(
            bankCode, otp, accountNo, busParam
        )
        // Cleared again in both result branches, so the spinner stays up until the repository
        // reports either an error or a success.
        loading.value = true

        okashRepository.addBankAccount(params).observeChanges { event ->
            when (event) {
                is ErrorResult -> {
                    // Only the first error's message is shown; a null message becomes an empty
                    // toast.
                    postToast(event.errors[0].msg ?: "")
                    loading.value = false
                }
                is SuccessResource -> {
                    loading.value = false
                    val body = event.data.body
                    val busParam = body?.busParam
                    // The step is chosen by the first comma-separated entry of verifyType; for
                    // example "face,otp" takes the face branch. A null busParam or an unknown
                    // entry falls through to the else branch.
                    when (CommaListUtils.run { busParam?.verifyType.firstCommaItem() }) {
                        "otp" -> if (busParam != null) {
                            // The OTP screen opens only when the user confirms the dialog; the
                            // phone number comes from the session rather than from the response.
                            createTrAuthDialog(activity, busParam.tipMsg) {
                                OKashTransOTPAuthActivity.start(
                                    activity, TransOtpParamEntity(
                                        busType = busParam.busType,
                                        proId = busParam.proId,
                                        unId = busParam.unId,
                                        verifyType = busParam.verifyType,
                                        mobile = OkashSession.mobile,
                                        verifySteps = CommaListUtils.run {
                                            // The full list of required steps is passed on sorted
                                            // and joined, so later screens can continue with the
                                            // remaining steps.
                                            busParam.verifyType.sortAndJoin()
                                        }
                                    )
                                )
                                // Click events are reported inside the dialog callback, so they
                                // fire only on confirmation; a verifyType naming both otp and face
                                // gets the combined event.
                                if (busParam.verifyType?.contains("face") == true) {
                                    OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_click")
                                } else {
                                    OKashAnalytics.reportOpayEvent("OK_Fqz_OTP_click")
                                }
                            }.show()
                            // Show events are reported right after show(), separate from the click
                            // events above.
                            if (busParam.verifyType?.contains("face") == true) {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_show")
                            } else {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTP_show")
                            }
                        }
                        "face" -> if (busParam != null) {
                            // Mirrors the OTP branch but starts the liveness screen; here the
                            // combined event is chosen when verifyType also contains "otp".
                            createTrAuthDialog(activity, busParam.tipMsg) {
                                OKashTRLivenessActivity.start(
                                    activity,
                                    TransOtpParamEntity(
                                        busType = busParam.busType,
                                        proId = busParam.proId,
                                        unId = busParam.unId,
                                        verifyType = busParam.verifyType,
                                        mobile = OkashSession.mobile,
                                        verifySteps = CommaListUtils.run {
                                            busParam.verifyType.sortAndJoin()
                                        }
                                    )
                                )
                                if (busParam.verifyType?.contains("otp") == true) {
                                    OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_click")
                                } else {
                                    OKashAnalytics.reportOpayEvent("OK_facewin_click3")
                                }
                            }.show()
                            if (busParam.verifyType?.contains("otp") == true) {
                                OKashAnalytics.reportOpayEvent("OK_Fqz_OTPFace_show")
                            } else {
                                OKashAnalytics.reportOpayEvent("OK_facewin_show3")
                            }
                        }
                        else -> {
                            needVerify.value = body?.isBinded == 1
                        }
                    }
                }
            }
        }
    }

    fun loadBankAccount() {
        okashRepository.bankAccount().observeResource {
            // A null resource is dropped without changing any field.
            it ?: return@observeResource

            when (it.status) {
                // Errors and a success without data both post an empty toast; a failed response
                // posts its own message.
                Status.ERROR -> postToast()
                Status.LOADING -> doNothing() // ignored
                Status.SUCCESS -> {
                    when (val response = it.data) {
                        null -> postToast()
                        else -> when {
                            response.isFailed -> postToast(response.message)
                            else -> bankAccount.value = response.body
                        }
                    }
                }
            }
        }
    }

    fun loadBankList() {
        okashRepository.bankList().observeResource {
            // The loading flag is set before the null check, so a null resource also clears the
            // spinner.
            val isLoading = it?.status == Status.LOADING
            loading.value = isLoading

            it ?: return@observeResource

            when (it.status) {
                Status.ERROR -> postToast()
                Status.SUCCESS -> {
                    when (val response = it.data) {
                        null -> postToast()
                        else -> when {
                            response.isFailed -> postToast(response.message)
                            else -> bankList.value = response.body?.flattenItems()
                        }
                    }
                }
                Status.LOADING -> doNothing() // ignored
            }
        }
    }

    /**
     * Defaults to an empty string so callers without a message still emit a toast event; a
     * nullable server message is passed through unchanged.
     */
    private fun postToast(message: String? = "") {
        toastMessage.value = message
    }
}
