package cn.zenbedex.android.device2;

import cn.zenbedex.android.core.device2.invoke.Invokable;
import cn.zenbedex.android.device.util.DeviceInfoHelper;

public final class LocationInfoProvider implements Invokable {

    /**
     * Returns a new instance on each call; it holds no state.
     */
    public static LocationInfoProvider getInstance() {
        return new LocationInfoProvider();
    }

    @Override
    public Object invoke() {
        return DeviceInfoHelper.getLocationInfo();
    }
}
