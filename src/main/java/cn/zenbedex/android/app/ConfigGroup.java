/*
 * Holds process-wide settings in static fields that any class may read or overwrite.
 */
package cn.zenbedex.android.app;

/**
 * Groups of settings that the server may change.
 */
public class ConfigGroup {

    public static class Settings {
        /**
         * 1 sends the extra field ids as well as the common ones (see FieldReporter).
         */
        public static int mode = 0;
    }
}
