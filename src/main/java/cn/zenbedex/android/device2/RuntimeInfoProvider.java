/*
 * Stateless provider returning DeviceInfoSource.runtimeInfo(); provide() declares Throwable, so
 * callers must handle any failure it passes up.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class RuntimeInfoProvider implements InfoProvider {

    public static RuntimeInfoProvider create() {
        return new RuntimeInfoProvider();
    }

    @Override
    public Object provide() throws Throwable {
        return DeviceInfoSource.runtimeInfo();
    }

}
