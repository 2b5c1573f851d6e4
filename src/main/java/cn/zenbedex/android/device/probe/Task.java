package cn.zenbedex.android.device.probe;

/**
 * Unit of work. ReflectiveBase implements it with a reflective no-argument call.
 */
public interface Task {

    void run();

    /**
     * Drops any cached state so the next run starts afresh.
     */
    void reset();
}
