package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.core.device2.invoke.Invokable;

/**
 * Holds a context so the device id lookup can run later, when invoke is called.
 */
public final class DeviceIdSupplier implements Invokable {
    public Context context;

    public DeviceIdSupplier(Context context) {
        this.context = context;
    }

    public static DeviceIdSupplier create(Context context) {
        return new DeviceIdSupplier(context);
    }

    @Override
    public Object invoke() {
        return DeviceInfoHelper.getDeviceId(context);
    }
}
