/*
 * Names two lending channels, each carrying a lowercase string code.
 */
package team.okash.module.home

enum class LendingChannel(val code: String) {
    BANK_ACCOUNT("bank_account"),
    OPAY_WALLET("opay_wallet")
    ;
}
