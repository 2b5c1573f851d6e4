/*
 * Adapts ValueCollector.collectSecond to ValueSupplier through a shared instance that needs no
 * context.
 */
package cn.zenbedex.android.device2.supplier;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class SecondSupplier implements ValueSupplier {

    public static SecondSupplier INSTANCE = new SecondSupplier();

    public static SecondSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        // Each call delegates directly, and this class caches no result.
        return ValueCollector.collectSecond();
    }
}
