/*
 * run does nothing when the cached id is null or empty. Otherwise it calls storeDeviceId and then
 * saveSetting, so a failure in the first skips the second, and any Throwable is swallowed.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

/**
 * Writes the store's current device id to both places it is read back from (preferences and the
 * id file), off the caller's thread.
 */
public class DeviceIdFetcher implements Runnable {

    public final DeviceIdStore store;
    public final Context context;

    public DeviceIdFetcher(DeviceIdStore store, Context context) {
        this.store = store;
        this.context = context;
    }

    @Override
    public void run() {
        String id = DeviceIdStore.getCachedDeviceId(store);
        if (id == null || id.length() == 0) {
            return;
        }
        try {
            DeviceIdStore.storeDeviceId(context, id);
            DeviceIdStore.saveSetting(context, id);
        } catch (Throwable ignored) {
        }
    }
}
