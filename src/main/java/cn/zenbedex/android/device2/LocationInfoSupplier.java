package cn.zenbedex.android.device2;

import android.content.Context;
import android.location.LocationManager;

import cn.zenbedex.android.device2.device2.base.Invoker;

/**
 * Defers location collection: the context and manager are captured now and passed to
 * DeviceInfoCollector only when invoke runs.
 */
public final class LocationInfoSupplier implements Invoker {

    public final Context context;
    public final LocationManager locationManager;

    public LocationInfoSupplier(Context context, LocationManager locationManager) {
        this.context = context;
        this.locationManager = locationManager;
    }

    public static LocationInfoSupplier create(Context context,LocationManager locationManager) {
        return new LocationInfoSupplier(context,locationManager);
    }

    @Override
    public Object invoke() {
        return DeviceInfoCollector.collectLocation(context,locationManager);
    }
}
