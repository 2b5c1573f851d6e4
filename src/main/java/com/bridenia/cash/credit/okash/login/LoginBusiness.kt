/*
 * Handles only the `LOGIN` business service: it starts `LoginActivity` and returns `true`. Any
 * other service returns `false`, so the caller can try another handler.
 */
package com.bridenia.cash.credit.okash.login

import android.content.Context
import android.content.Intent
import com.bridenia.cash.credit.okash.common.launch.BusinessService
import com.bridenia.cash.credit.okash.common.launch.IBusiness
import com.bridenia.cash.credit.okash.core.spi.KeepNoProguard
import org.json.JSONObject

/**
 *   [LoginBusiness]：
 *      [IBusiness]     业务接口的标识
 *      [KeepNoProguard]    不被混淆处理
 *
 * */
class LoginBusiness : IBusiness, KeepNoProguard {

    override fun open(context: Context, service: BusinessService, data: JSONObject): Boolean {
        if (service == BusinessService.LOGIN) {
            context.startActivity(
                Intent(context, LoginActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            )
            return true
        }
        return false
    }
}
