/*
 * Holds a Context and an ActivityManager fixed at construction and passes both to
 * DeviceInfoCollector.collectMemoryInfo on each get call, returning whatever that produces.
 */
package cn.zenbedex.android.device2;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class MemoryInfoSupplier implements ValueSupplier {

    public final Context context;
    /**
     * Taken from the caller, not looked up from the context here.
     */
    public final ActivityManager activityManager;

    public MemoryInfoSupplier(Context context,ActivityManager activityManager){
        this.context = context;
        this.activityManager = activityManager;
    }

    public static MemoryInfoSupplier create(Context context,ActivityManager activityManager){
        return new MemoryInfoSupplier(context,activityManager);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectMemoryInfo(context,activityManager);
    }

}
