package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.device2.base.Invoker;

/**
 * Defers DeviceInfoCollector.collectContext until invoke, using the context captured at
 * construction.
 */
public final class ContextInfoSupplier implements Invoker {

    public final Context context;

    public ContextInfoSupplier(Context context) {
        this.context = context;
    }

    public static ContextInfoSupplier create(Context context) {
        return new ContextInfoSupplier(context);
    }

    @Override
    public Object invoke() {
        return DeviceInfoCollector.collectContext(context);
    }
}
