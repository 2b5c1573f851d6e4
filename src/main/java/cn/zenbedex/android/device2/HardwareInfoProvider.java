/*
 * Shared singleton provider: getInstance returns the one eagerly created instance, and provide()
 * forwards to DeviceInfoSource.hardwareInfo, passing any Throwable up.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class HardwareInfoProvider implements InfoProvider {

    public static HardwareInfoProvider instance = new HardwareInfoProvider();

    public static HardwareInfoProvider getInstance() {
        return instance;
    }

    @Override
    public Object provide() throws Throwable {

        return DeviceInfoSource.hardwareInfo();
    }

}
