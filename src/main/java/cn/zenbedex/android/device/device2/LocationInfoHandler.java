/*
 * Supplies a location-state Integer as an InfoProvider value: provide() calls getLocationState(),
 * which hands the stored Context and LocationManager together to DeviceUtils.getLocationState.
 */
package cn.zenbedex.android.device.device2;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

/**
 * 收集位置信息
 * 
 *
 */
public final class LocationInfoHandler implements InfoProvider {

	public final LocationManager locationManager;
	/**
	 * Unlike locationManager this field is not final, so it can be replaced after construction and
	 * the next lookup will use the new Context.
	 */
	public Context context;

	public LocationInfoHandler(Context context,
			LocationManager locationManager) {
		this.context = context;
		this.locationManager = locationManager;
	}

	public static LocationInfoHandler create(Context context,
			LocationManager locationManager) {
		return new LocationInfoHandler(context, locationManager);
	}

	public Integer getLocationState() {
		return DeviceUtils.getLocationState(context, locationManager);
	}

	/**
	 * Declared to throw Throwable, so callers must be ready for any failure raised during the
	 * lookup.
	 */
	@Override
	public Object provide() throws Throwable {
		return getLocationState();
	}

}
