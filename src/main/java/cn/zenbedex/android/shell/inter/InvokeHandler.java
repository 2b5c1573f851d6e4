/*
 * invoke declares no checked exception, so implementations must handle failures themselves.
 */
package cn.zenbedex.android.shell.inter;

/**
 * A unit of work whose result is looked up by name through InvokeHelper. getMethods()[0] of this
 * type is passed along with each call, so it keeps exactly one method.
 */
public interface InvokeHandler {
    Object invoke();
}
