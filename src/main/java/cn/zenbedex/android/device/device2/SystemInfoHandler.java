/*
 * Singleton InfoProvider that holds no state; provide() simply returns DeviceUtils.getSystemInfo()
 * on every call.
 */
package cn.zenbedex.android.device.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集系统信息
 *
 */
public final class SystemInfoHandler implements InfoProvider {
	public static SystemInfoHandler INSTANCE = new SystemInfoHandler();
	public static SystemInfoHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public Object provide() {
		return DeviceUtils.getSystemInfo();
	}

}
