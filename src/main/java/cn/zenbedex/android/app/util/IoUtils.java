/*
 * Closes a Closeable if it is not null and swallows any exception that close throws.
 */
package cn.zenbedex.android.app.util;

import java.io.Closeable;

// 业务：静默关闭 Closeable，忽略关闭时抛出的异常
public final class IoUtils {
    public static void closeQuietly(Closeable object) {
        if (object != null) {
            try {
                object.close();
            } catch (Exception e) {
            }
        }
    }
}
