/*
 * Both logging methods only call isLogEnabled through isDebugEnabled and ignore its result and
 * their own arguments.
 */
package unnamed

object DebugLog {
    // 只检查调试开关，不输出任何内容
    fun log(s: String?) {
        isDebugEnabled()
    }
    // 只检查调试开关，不输出任何内容
    fun logWithTag(tag: String, msg: String) {
        isDebugEnabled()
    }
    fun isDebugEnabled(): Boolean {
        return isLogEnabled()
    }
}
