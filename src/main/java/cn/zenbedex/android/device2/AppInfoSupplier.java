/*
 * Supplies app information from DeviceInfoCollector on each get call; callers normally reach it
 * through the shared instance.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class AppInfoSupplier implements ValueSupplier{

    public static AppInfoSupplier INSTANCE = new AppInfoSupplier();

    public static AppInfoSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectAppInfo();
    }
}
