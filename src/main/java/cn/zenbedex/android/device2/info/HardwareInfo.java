/*
 * Singleton Provider whose get returns DeviceInfoHelper.fetchHardwareInfo afresh on every call,
 * while getInstance hands out the shared INSTANCE.
 */
package cn.zenbedex.android.device2.info;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class HardwareInfo implements Provider {

	public static HardwareInfo INSTANCE = new HardwareInfo();

	public static HardwareInfo getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get()  {
		return DeviceInfoHelper.fetchHardwareInfo();
	}
}
