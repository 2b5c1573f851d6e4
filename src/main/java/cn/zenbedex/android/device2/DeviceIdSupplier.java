package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.device2.supplier.ValueSupplier;

public final class DeviceIdSupplier implements ValueSupplier{

    /**
     * Shared instance. getInstance() returns whatever this public, non-final field currently
     * holds.
     */
    public static DeviceIdSupplier INSTANCE = new DeviceIdSupplier();

    public static DeviceIdSupplier getInstance(){
        return INSTANCE;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectDeviceId();
    }
}
