/*
 * Has the same shape as Tasks.Task: call computes one value and may throw any Throwable.
 */
package cn.zenbedex.android.device.device2.task;

/**
 * A collection step that computes its value on call.
 */
public interface CollectTask {
    Object call() throws Throwable;
}
