/*
 * get declares Throwable, so each value read must be wrapped by its caller.
 */
package cn.zenbedex.android.device2.info.provider;

/**
 * Supplies one piece of device information on get.
 */
public interface Provider {
    Object get() throws Throwable;
}
