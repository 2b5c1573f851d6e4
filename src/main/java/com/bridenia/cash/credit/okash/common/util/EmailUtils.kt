package com.bridenia.cash.credit.okash.common.util

import android.util.Patterns

/** True when this text is an e-mail address ("name@example.com"); empty text is not. */
fun String.isValidEmail(): Boolean = Patterns.EMAIL_ADDRESS.matcher(this).matches()
