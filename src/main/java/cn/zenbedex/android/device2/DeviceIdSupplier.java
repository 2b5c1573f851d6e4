/*
 * Offers two routes to a device ID: get asks DeviceInfoCollector with no context, while invoke
 * asks DeviceIdHelper with the stored context. Only suppliers built through create(context) give
 * invoke a context to pass, so the shared instance suits the get path.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.core.device2.invoke.Invokable;
import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class DeviceIdSupplier implements ValueSupplier, Invokable {

    public static DeviceIdSupplier INSTANCE = new DeviceIdSupplier();

    /**
     * Set only by create(context), so the lookup in invoke can run later. Null in INSTANCE.
     */
    public Context context;

    public DeviceIdSupplier() {
    }

    public DeviceIdSupplier(Context context) {
        this.context = context;
    }

    public static DeviceIdSupplier getInstance(){
        return INSTANCE;
    }

    public static DeviceIdSupplier create(Context context) {
        return new DeviceIdSupplier(context);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectDeviceId();
    }

    @Override
    public Object invoke() {
        return DeviceIdHelper.getDeviceId(context);
    }
}
