/*
 * Holds a Context and hands it to ValueCollector.collectSecondWithContext on each get call, so the
 * collection can be passed around as a ValueSupplier and run later.
 */
package cn.zenbedex.android.device2.supplier;

import android.content.Context;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class SecondContextSupplier implements ValueSupplier {
    public final Context context;

    public SecondContextSupplier(Context context) {
        this.context = context;
    }

    public static SecondContextSupplier create(Context context) {
        return new SecondContextSupplier(context);
    }

    @Override
    public Object get() {
        // Nothing is stored between calls, and each get delegates afresh with the same context.
        return ValueCollector.collectSecondWithContext(context);
    }
}
