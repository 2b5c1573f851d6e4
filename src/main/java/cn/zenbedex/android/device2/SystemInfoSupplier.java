/*
 * Shared supplier returning DeviceInfoCollector.collectSystemInfo on each get; getInstance exposes
 * it only as the ValueSupplier type.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class SystemInfoSupplier implements ValueSupplier{

    public static SystemInfoSupplier INSTANCE = new SystemInfoSupplier();

    public static ValueSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public final Object get() {
        return DeviceInfoCollector.collectSystemInfo();
    }

}
