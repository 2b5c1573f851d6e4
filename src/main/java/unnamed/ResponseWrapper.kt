/*
 * Outer API response wrapper; a missing head reads as code 0 and an empty message.
 */
package unnamed

import com.google.gson.annotations.SerializedName

/**
 * 接口返回数据的外层包装
 */
open class ResponseWrapper {
    @SerializedName("head")
    var head: ApiResponseHeader? = null
    val code get() = head?.code ?: 0
    val message get() = head?.msg ?: ""
    fun isSuccess(): Boolean {
        // Both 200 and 997 count as success; a null head never does.
        return head?.code in arrayOf(SUCCESS,GATEWAY_FAILED)
    }
    companion object{
        const val SUCCESS=200
        const val GATEWAY_FAILED=997
    }
}
