package cn.zenbedex.android.device2;

import cn.zenbedex.android.core.device2.invoke.Invokable;
import cn.zenbedex.android.device.util.DeviceInfoHelper;

/**
 * Shared instance; invoke returns DeviceInfoHelper.getSensorInfo() and keeps no state.
 */
public final class ProviderHolder implements Invokable {
    public static ProviderHolder INSTANCE = new ProviderHolder();

    public static ProviderHolder getInstance() {
        return INSTANCE;
    }

    @Override
    public Object invoke() {
        return DeviceInfoHelper.getSensorInfo();
    }
}
