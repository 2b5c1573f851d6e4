package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task that passes the stored context to the shared device-info helper on call.
 */
public final class DeviceInfoCollector implements
		CollectTask {

	public final Context context;

	public DeviceInfoCollector(Context context) {
		this.context = context;
	}

	public static DeviceInfoCollector create(Context context) {
		return new DeviceInfoCollector(context);
	}

	@Override
	public Object call() {
		return DeviceDataUtils.collectDeviceInfo(context);
	}
}
