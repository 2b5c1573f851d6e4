/*
 * Adapts ValueCollector.collectThird to ValueSupplier through a shared instance that needs no
 * context.
 */
package cn.zenbedex.android.device2.supplier;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class ThirdSupplier implements ValueSupplier {

    public static ThirdSupplier INSTANCE = new ThirdSupplier();

    public static ThirdSupplier getInstance() {
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        // Any Throwable from collectThird propagates unchanged, as the signature declares.
        return ValueCollector.collectThird();
    }

}
