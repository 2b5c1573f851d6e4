/*
 * TextWatcher whose before and on change callbacks do nothing, so implementers only need to write
 * afterTextChanged.
 */
package unnamed

import android.text.TextWatcher

/**
 * 为 TextWatcher 不常用的方法提供空的默认实现
 *
 */
interface TextWatcherCompat : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }
}
