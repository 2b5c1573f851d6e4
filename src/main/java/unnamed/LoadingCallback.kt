/*
 * Interface with one method that takes a Boolean loading flag.
 */
package unnamed

/**
 * 加载状态变化时的回调
 */
interface LoadingCallback {
    fun onLoading(isLoading: Boolean)
}
