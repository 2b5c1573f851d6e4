/*
 * Reads settings through DeviceInfoCollector.collectSettings using the context given at
 * construction, fresh on each get call.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class SettingsSupplier implements ValueSupplier {

    /**
     * Not final, so code holding the supplier can replace the context after create.
     */
    public Context context;

    public SettingsSupplier(Context context){
        this.context = context;
    }

    public static SettingsSupplier create(Context context){
        return new SettingsSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectSettings(context);
    }
}
