/*
 * Fallbacks that derive a partner code or app name from a Context. Both return "" for a null
 * context and otherwise never return null or throw.
 */
package cn.zenbedex.android.shell.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Defaults for options the app left empty.
 */
public final class CommonUtils {

    /**
     * The app's package name, or "" without a context.
     */
    public static String getDefaultPartnerCode(Context context) {
        // For example, an app with package "a.b" gets "a.b".
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The app's label, falling back to its package name.
     */
    public static String getDefaultAppName(Context context) {
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // The label comes from the package manager, so it is the one shown to the user.
            CharSequence label = context.getPackageManager().getApplicationLabel(info);
            // An empty label falls through to the package name, just as a failure does.
            if (label != null && label.length() > 0) {
                return label.toString();
            }
        } catch (Throwable ignored) {
        }
        return context.getPackageName();
    }
}
