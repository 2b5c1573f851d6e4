/*
 * Returns process information from DeviceInfoCollector through one shared instance; get declares
 * Throwable, so callers must handle whatever the collector raises.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class ProcessInfoSupplier implements ValueSupplier {

    public static ProcessInfoSupplier INSTANCE = new ProcessInfoSupplier();

    public static ProcessInfoSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collectProcessInfo();
    }
}
