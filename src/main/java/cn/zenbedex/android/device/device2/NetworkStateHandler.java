/*
 * Despite the class comment, provide() returns the device MAC lookup: it passes the stored Context
 * to DeviceUtils.getDeviceMac and returns the result unchanged.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集保持的网络状态内容
 * 
 *
 */
public final class NetworkStateHandler implements InfoProvider {

	public Context context;

	public NetworkStateHandler(Context context) {
		this.context = context;
	}

	public static NetworkStateHandler create(Context context) {
		return new NetworkStateHandler(context);
	}

	@Override
	public Object provide() {
		return DeviceUtils.getDeviceMac(context);
	}
}
