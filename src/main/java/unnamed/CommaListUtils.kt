/*
 * Extensions on nullable comma-separated strings: both split on commas and return null for null
 * input, and firstCommaItem yields the text before the first comma, or the whole string.
 */
package unnamed

object CommaListUtils {
    /**
     * 按逗号拆分为可变列表，处理后再用逗号合并；输入为空时返回 null
     */
    fun String?.sortAndJoin(): String? {
        return this?.split(",")
            ?.toMutableList()
            ?.let { list ->
                if (list.isEmpty()) null else {
                    list.removeFirstElement()
                    list.joinToString(",")
                }
            }
    }
    // 取出列表中第一项
    fun String?.firstCommaItem(): String? = this?.split(",")?.let { if (it.isEmpty()) null else it[0] }
}
