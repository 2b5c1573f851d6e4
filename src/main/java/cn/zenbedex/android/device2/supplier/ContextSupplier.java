/*
 * Wraps an Android Context so that ValueCollector.collectWithContext can be run later through the
 * ValueSupplier interface, with the stored context used on every call.
 */
package cn.zenbedex.android.device2.supplier;

import android.content.Context;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class ContextSupplier implements ValueSupplier {
    public final Context context;

    public ContextSupplier(Context context) {
        this.context = context;
    }

    public static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }

    @Override
    public Object get() {
        // The context is passed on unchecked, so a null given at construction reaches
        // ValueCollector as null.
        return ValueCollector.collectWithContext(context);
    }
}
