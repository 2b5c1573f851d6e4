/*
 * Identifies a business module by the name string each constant carries.
 */
package com.bridenia.cash.credit.okash.common.launch

enum class BusinessService(val moduleName: String) {

    LOGIN("login"),
    OKASH("okash")

}
