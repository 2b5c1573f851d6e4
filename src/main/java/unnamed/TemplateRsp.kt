/*
 * Holds a template record of id, protocol key and name, all empty strings by default, with equals,
 * hashCode and toString over those three strings.
 */
package unnamed

import com.google.gson.annotations.SerializedName

class TemplateRsp(
    @SerializedName("id") val id: String = "",
    @SerializedName("protocolKey") val protocolKey: String = "",
    @SerializedName("templateName") val templateName: String = ""
){
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is TemplateRsp) {
            return false
        }
        val j = other
        // Equality is exact and case-sensitive on each string, and the first mismatch returns
        // false without checking the rest.
        if (id != j.id) {
            return false
        }
        if (protocolKey != j.protocolKey) {
            return false
        }
        if (templateName != j.templateName) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return (((id.hashCode() * 31) + protocolKey.hashCode()) * 31) + templateName.hashCode()
    }

    override fun toString(): String {
        return ((("TemplateRsp(id=" + id) + ", protocolKey=" + protocolKey) + ", templateName=" + templateName) + ")"
    }
}
