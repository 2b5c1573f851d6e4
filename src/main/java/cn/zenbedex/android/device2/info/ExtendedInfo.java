/*
 * Singleton Provider over DeviceInfoHelper.fetchExtendedInfo; get declares Throwable, so callers
 * must handle any failure the helper raises.
 */
package cn.zenbedex.android.device2.info;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class ExtendedInfo implements Provider {

	public static ExtendedInfo INSTANCE = new ExtendedInfo();

	public static ExtendedInfo getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get()  throws Throwable {
		return DeviceInfoHelper.fetchExtendedInfo();
	}
}
