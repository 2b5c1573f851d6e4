package com.bridenia.cash.credit.okash.core.spi

/**
 * [KeepNoProguard]：不进行混淆优化
 * */
interface KeepNoProguard
