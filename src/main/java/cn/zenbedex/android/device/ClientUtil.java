/*
 * Two static helpers: the host package name taken from the stored app context, and a pass-through
 * to the native lookup.
 */
package cn.zenbedex.android.device;

import android.content.Context;

import cn.zenbedex.android.app.util.AppContext;

/**
 * Small helpers shared by the remote id sources.
 */
public final class ClientUtil {

    /**
     * The host app's package name, or "" before the SDK has a context.
     */
    public static String getPackageName() {
        Context context = AppContext.getAppContext();
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Reads values that only the system holds (system properties) through the native layer.
     */
    public static final class NativeHelper {

        /**
         * Returns the value stored under the given name, or "" when there is none.
         */
        public static String decode(String name) {
            // Forwards unchanged to the NativeHelper of the util package, which has the same name;
            // this nested class only offers a second path to it.
            return cn.zenbedex.android.device.util.NativeHelper.query(name);
        }
    }
}
