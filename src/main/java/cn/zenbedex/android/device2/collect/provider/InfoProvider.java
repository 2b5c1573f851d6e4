/*
 * provide declares Throwable, so callers must catch every failure.
 */
package cn.zenbedex.android.device2.collect.provider;

/**
 * One device value, read when provide is called.
 */
public interface InfoProvider {
    Object provide() throws Throwable;
}
