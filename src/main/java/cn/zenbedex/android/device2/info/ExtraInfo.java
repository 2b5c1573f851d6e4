/*
 * Singleton Provider that returns DeviceInfoHelper.fetchExtraInfo afresh on each get, with no
 * caching and no checked exception declared.
 */
package cn.zenbedex.android.device2.info;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class ExtraInfo implements Provider {

	public static ExtraInfo INSTANCE = new ExtraInfo();

	public static ExtraInfo getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get()  {
		return DeviceInfoHelper.fetchExtraInfo();
	}
}
