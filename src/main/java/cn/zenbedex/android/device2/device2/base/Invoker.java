/*
 * invoke declares no checked exception, so implementations must handle failures themselves.
 */
package cn.zenbedex.android.device2.device2.base;

/**
 * A value source that computes its value on invoke.
 */
public interface Invoker {
    Object invoke();
}
