/*
 * Exposes ValueCollector.collectFirst through ValueSupplier via one shared instance that needs no
 * context.
 */
package cn.zenbedex.android.device2.supplier;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class FirstSupplier implements ValueSupplier {

    /**
     * The field is not final, and getInstance returns whatever it holds when called.
     */
    public static FirstSupplier INSTANCE = new FirstSupplier();

    public static FirstSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() {
        return ValueCollector.collectFirst();
    }
}
