/*
 * Looks up a class by name with Class.forName and wraps it in a ClassHandle for reflective calls.
 */
package cn.zenbedex.android.device.probe.loader;

import cn.zenbedex.android.device.probe.ClassHandle;

/**
 * Loads a class by name and wraps it for reflective calls.
 */
public final class InstanceLoader {

    /**
     * Null when the class is not present in this process.
     */
    public static ClassHandle load(String className) {
        try {
            // Class.forName also runs the static initializer, and catching Throwable turns its
            // failures and linkage errors into null as well, not only ClassNotFoundException.
            return new ClassHandle(Class.forName(className));
        } catch (Throwable e) {
            return null;
        }
    }
}
