/*
 * Exposes DeviceInfoHelper's Bluetooth data as a Provider through one shared instance, and get
 * delegates on every call without caching the result.
 */
package cn.zenbedex.android.device2.info;

import cn.zenbedex.android.device.util.DeviceInfoHelper;
import cn.zenbedex.android.device2.info.provider.Provider;

public final class BluetoothInfo implements Provider {

	public static BluetoothInfo INSTANCE = new BluetoothInfo();

	public static BluetoothInfo getInstance() {
		return INSTANCE;
	}

	@Override
	public Object get()  {
		return DeviceInfoHelper.fetchBluetoothInfo();
	}
}
