/*
 * Binds an Android Context at construction and hands it to DeviceInfoCollector.collectContextInfo
 * each time get is called.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class ContextSupplier implements ValueSupplier {

    /**
     * Final, so one supplier always reports on the same context.
     */
    public final Context context;

    public ContextSupplier(Context context){
        this.context = context;
    }

    public static ContextSupplier create(Context context){
        return new ContextSupplier(context);
    }


    @Override
    public Object get() {
        return DeviceInfoCollector.collectContextInfo(context);
    }
}
