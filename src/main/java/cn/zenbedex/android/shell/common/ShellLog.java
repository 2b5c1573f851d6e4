/*
 * Sends SDK messages to logcat at one of two levels through LogUtil.
 */
package cn.zenbedex.android.shell.common;

import android.util.Log;

import cn.zenbedex.android.app.util.LogUtil;

/**
 * SDK log. Errors always go to logcat; other levels only once LogUtil.enableLogging ran.
 */
public final class ShellLog {

    public enum Level {
        INFO, ERROR
    }

    public static void log(Level level, String message) {
        // A null level is not ERROR, so it takes the info branch.
        if (level == Level.ERROR) {
            LogUtil.error(message);
        } else if (LogUtil.enabled) {
            // Written under LogUtil.TAG, so it is easy to find with the SDK's other log lines.
            Log.i(LogUtil.TAG, message);
        }
    }
}
