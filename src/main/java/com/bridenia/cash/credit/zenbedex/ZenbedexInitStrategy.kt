package com.bridenia.cash.credit.zenbedex

/**
 * 同盾 SDK 初始化策略
 */
enum class ZenbedexInitStrategy {
    /**
     * 手动初始化
     */
    MANUAL,

    /**
     * 与初始化时机相同
     */
    SAME_AS_INIT,

    /**
     * 权限授权后初始化
     */
    PERMISSION_GRANTED
}
