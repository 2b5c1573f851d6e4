/*
 * Contract for opening a business module's service from a Context with JSON data, returning a
 * Boolean result.
 */
package com.bridenia.cash.credit.okash.common.launch

import android.content.Context
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard
import org.json.JSONObject

interface IBusiness : KeepNoProguard {

    fun open(context: Context, service: BusinessService, data: JSONObject): Boolean

}
