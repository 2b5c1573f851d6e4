/*
 * Supplies package information: provide() hands the stored Context to DeviceInfoSource.packageInfo
 * and returns the result as-is.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class PackageInfoProvider implements InfoProvider {

    /**
     * Public and non-final, so it can be replaced after construction; provide() uses whichever
     * Context is set when it runs.
     */
    public Context context;

    public PackageInfoProvider(Context context) {
        this.context = context;
    }

    public static PackageInfoProvider create(Context context) {
        return new PackageInfoProvider(context);
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.packageInfo(this.context);
    }

}
