/*
 * Stateless InfoProvider; provide() returns DeviceUtils.getSimInfo(), and unlike its sibling
 * handlers it needs no Context.
 */
package cn.zenbedex.android.device.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集SIM卡信息
 * 
 *
 */
public final class SimInfoHandler implements InfoProvider {

	
	public static SimInfoHandler create() {
		return new SimInfoHandler();
	}
	
	@Override
	public Object provide() throws Throwable {
		return DeviceUtils.getSimInfo();
	}

}
