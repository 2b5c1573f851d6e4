/*
 * Acts as an InfoProvider: provide() passes the Context fixed at construction to
 * DeviceInfoSource.serviceRef and returns that result, and create() mirrors the constructor.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class ServiceRef implements InfoProvider {

    public final Context context;

    public ServiceRef(Context context) {
        this.context = context;
    }

    public static ServiceRef create(Context context) {
        return new ServiceRef(context);
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.serviceRef(this.context);
    }

}
