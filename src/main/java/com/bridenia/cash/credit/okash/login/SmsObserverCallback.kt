package com.bridenia.cash.credit.okash.login

// 默认的短信回调，不做任何处理
val SmsObserverCallback: (String) -> Unit = {

}
