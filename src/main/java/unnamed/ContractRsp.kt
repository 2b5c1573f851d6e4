/*
 * Response describing one protocol document: its number, path and template name, each defaulting
 * to an empty string.
 */
package unnamed

import com.google.gson.annotations.SerializedName

data class ContractRsp(

        // 协议编号
        @SerializedName("protocolNo")
        val protocolNo: String = "",

        // 协议链接
        @SerializedName("protocolPath")
        val protocolPath:String = "",

        // 模板名称
        @SerializedName("templateName")
        val templateName:String = ""
)
