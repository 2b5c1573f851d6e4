/*
 * Provides a settings-derived id: each provide() call passes the stored Context to
 * DeviceUtils.getSettingsId and returns its result, with nothing cached between calls.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集设置信息
 * 
 *
 */
public final class SettingsHandler implements InfoProvider {

	public final Context context;

	public SettingsHandler(Context context) {
		this.context = context;
	}

	public static SettingsHandler create(Context context) {
		return new SettingsHandler(context);
	}

	@Override
	public Object provide() {
		return DeviceUtils.getSettingsId(context);
	}
}
