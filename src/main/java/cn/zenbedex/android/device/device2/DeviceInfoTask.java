/*
 * Runnable that reads an id from the DeviceUtils snapshot through SystemIdReader with argument 121
 * and hands it to the system manager's collect call.
 */
package cn.zenbedex.android.device.device2;

import cn.zenbedex.android.device2.SystemIdReader;

/**
 * 以参数 121 读取设备快照并提交
 */
public class DeviceInfoTask implements Runnable {

	public final DeviceUtils deviceUtils;

	public DeviceInfoTask(DeviceUtils deviceUtils) {
		this.deviceUtils = deviceUtils;
	}

	@Override
	public void run() {
		DeviceUtils.getSystemManager(deviceUtils).collect(
				SystemIdReader.create(DeviceUtils.getDeviceSnapshot(deviceUtils),
						121).getId()
		);
	}
}
