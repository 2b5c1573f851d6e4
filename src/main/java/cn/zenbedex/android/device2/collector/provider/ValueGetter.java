/*
 * get declares Throwable, so callers must be ready for any failure.
 */
package cn.zenbedex.android.device2.collector.provider;

/**
 * Reads one system value on get.
 */
public interface ValueGetter {
    Object get() throws Throwable;
}
