/*
 * Supplies app information on demand: provide() passes the stored Context to
 * DeviceInfoSource.appInfo and returns the result unchanged.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class AppInfoProvider implements InfoProvider {

    public Context context;

    public AppInfoProvider(Context context) {
        this.context = context;
    }

    /**
     * Equivalent to the constructor, so each call yields a new instance.
     */
    public static AppInfoProvider create(Context context) {
        return new AppInfoProvider(context);
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.appInfo(this.context);
    }

}
