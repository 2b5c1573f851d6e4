/*
 * Provider that hands its Context to DeviceInfoHelper.fetchSystemInfo on each get and returns the
 * helper's result unchanged.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class ContextInfo implements Provider {

	/**
	 * Not final, unlike in ContextDetails, so get uses whatever context is assigned at the moment
	 * it is called.
	 */
	public Context context;

	public ContextInfo(Context context) {
		this.context = context;
	}

	public static ContextInfo create(Context context) {
		return new ContextInfo(context);
	}

	@Override
	public Object get()  {
		return DeviceInfoHelper.fetchSystemInfo(this.context);
	}
}
