/*
 * Starts an account login by passing a key string and a callback to yt3.b, registering
 * onLoginError and onLoginCancel on the result, then passing builder.j() to xt3.a and calling b;
 * successCode receives the String from ut3.a().
 */
package unnamed

import android.content.Context

fun loginWithAccount(context: Context, successCode: (String) -> Unit) {
    val builder = yt3.b(context, "live_pk_YOUR_PUBLIC_KEY") {
        handleAccountResult(successCode, it)
    }
    builder.i(::onLoginError)
    builder.h(::onLoginCancel)
    xt3.a(builder.j()).b()
}

private fun handleAccountResult(
    successCode: (String) -> Unit,
    account: ut3
) {
    val code: String = account.a()
    successCode(code)
}

private fun onLoginError(error: qt3){}

private fun onLoginCancel(){}
