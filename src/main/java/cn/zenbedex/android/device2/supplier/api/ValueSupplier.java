package cn.zenbedex.android.device2.supplier.api;

/**
 * Calls through this interface must handle Throwable, even for implementations declaring none.
 */
public interface ValueSupplier {
    /**
     * Produces a value; implementations may throw any error.
     */
    Object get() throws Throwable;
}
