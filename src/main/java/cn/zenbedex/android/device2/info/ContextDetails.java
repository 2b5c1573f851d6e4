/*
 * Wraps a Context so that DeviceInfoHelper.fetchContextDetails can be reached through the Provider
 * interface; the context is fixed at construction and passed on with each get.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class ContextDetails implements Provider {

	/**
	 * Kept as given, so the Context stays reachable as long as this object does; create is only
	 * shorthand for the constructor.
	 */
	public final Context context;

	public ContextDetails(Context context) {
		this.context = context;
	}

	public static ContextDetails create(Context context) {
		return new ContextDetails(context);
	}

	@Override
	public Object get()  {
		return DeviceInfoHelper.fetchContextDetails(this.context);
	}
}
