/*
 * Reports whether airplane mode is on as an InfoProvider value: provide() calls
 * isAirplaneModeOn(), which passes the stored Context to DeviceUtils.getAirplaneMode and returns
 * its Boolean unchanged.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集是否开启飞行模式信息
 * 
 *
 */
public final class AirplaneModeHandler implements InfoProvider {

	public final Context context;

	public AirplaneModeHandler(Context context) {
		this.context = context;
	}

	/**
	 * Static factory with the same effect as the constructor.
	 */
	public static AirplaneModeHandler create(Context context) {
		return new AirplaneModeHandler(context);
	}

	public Boolean isAirplaneModeOn() {
		return DeviceUtils.getAirplaneMode(context);
	}

	@Override
	public Object provide() throws Throwable {
		return isAirplaneModeOn();
	}


}
