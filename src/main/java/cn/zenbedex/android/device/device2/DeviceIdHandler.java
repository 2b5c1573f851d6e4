/*
 * Shared singleton InfoProvider with no state of its own; provide() returns whatever
 * DeviceUtils.getDeviceIds() yields on each call.
 */
package cn.zenbedex.android.device.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集部分系列号和DeviceId
 * 
 *
 */
public final class DeviceIdHandler implements InfoProvider {
	public static DeviceIdHandler INSTANCE = new DeviceIdHandler();
	public static DeviceIdHandler getInstance() {
		return INSTANCE;
	}

	@Override
	public final Object provide() {
		return DeviceUtils.getDeviceIds();
	}

}
