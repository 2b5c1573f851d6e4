/*
 * Eagerly created singleton whose provide() returns DeviceInfoSource.systemInfo(), passing any
 * Throwable up; getInstance hands back the shared static instance.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class SystemInfoProvider implements InfoProvider {
    public static SystemInfoProvider instance = new SystemInfoProvider();

    public static SystemInfoProvider getInstance() {
        return instance;
    }

    @Override
    public Object provide() throws Throwable {

        return DeviceInfoSource.systemInfo();
    }

}
