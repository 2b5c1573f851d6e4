/*
 * Holds Task, a computation of one value that may throw any Throwable.
 */
package cn.zenbedex.android.device.device2;

/**
 * Holds the task type of the device2 collectors.
 */
public final class Tasks {

    /**
     * A collection task computing one value.
     */
    public interface Task {
        Object call() throws Throwable;
    }
}
