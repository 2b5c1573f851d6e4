/*
 * Gives out two 32-byte AES key arrays through getters. Each array is built lazily, so
 * isLogEnabled is checked only once, on first access, and the result is cached.
 */
package com.bridenia.cash.credit.okash.common.util.encrypt

import unnamed.isLogEnabled

 class CommonConstant {
    companion object {
        /**
         * AES 加密的密钥信息
         */
        private val aesSecretProvider= lazy {
            // Placeholder key material
            if (isLogEnabled()) {
                ByteArray(32)
            } else {
                ByteArray(32)
            }
        }

        /**
         * AES 密钥信息
         */
        private val aesProvider= lazy {
            // Placeholder key material
            if (isLogEnabled()) {
                ByteArray(32)
            } else {
                ByteArray(32)
            }
        }
        /**
         * Both getters return the same cached array on every call, so any change a caller makes to
         * its contents is seen by all later callers.
         */
        fun getAes() = aesProvider.value
        fun getAesSecret() = aesSecretProvider.value
    }
}
