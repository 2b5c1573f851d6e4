package com.bridenia.cash.credit.okash.core.util

// 公共的高阶函数

val doNothing: () -> Unit = {}
