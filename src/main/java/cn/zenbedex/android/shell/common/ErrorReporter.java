/*
 * Keeps the last message for each failure type in a static map and logs each failure. All access
 * is synchronized on the class, so reports from many threads do not mix.
 */
package cn.zenbedex.android.shell.common;

import cn.zenbedex.android.app.util.LogUtil;

/**
 * Records SDK-internal failures. The last one of each type goes into the next report.
 */
public final class ErrorReporter {

    public enum ErrorType {
        CRYPTO, NETWORK, COLLECT
    }

    /**
     * One slot per type: a newer report of the same type replaces the older one.
     */
    private static final java.util.Map<ErrorType, String> LAST = new java.util.EnumMap<ErrorType, String>(ErrorType.class);

    public static synchronized void report(ErrorType type, String message) {
        // A null message is stored as "" but logged as "null".
        LAST.put(type, message == null ? "" : message);
        LogUtil.error(type + ": " + message);
    }

    public static synchronized java.util.Map<ErrorType, String> lastErrors() {
        // A copy, so callers can neither change nor race with the stored map; it iterates in enum
        // order.
        return new java.util.EnumMap<ErrorType, String>(LAST);
    }
}
