/*
 * Supplies the default timeout as a fixed 60, with no unit given.
 */
package unnamed

object TimeoutConfig {
    // 默认超时时间常量
    fun getDefaultTimeout(): Int = 60

}
