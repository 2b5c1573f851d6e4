/*
 * A one-method source whose invoke runs the computation again each time it is called.
 */
package cn.zenbedex.android.core.device2.invoke;

/**
 * A value source that computes its value on invoke.
 */
public interface Invokable {
    Object invoke();
}
