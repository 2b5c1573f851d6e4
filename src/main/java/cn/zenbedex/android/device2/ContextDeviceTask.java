package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

public final class ContextDeviceTask implements Task {

    /**
     * Not final, so the Context can be replaced before call() passes it to DeviceInfo.getDevice.
     */
    public Context context;

    public ContextDeviceTask(Context context) {
        this.context = context;
    }

    public static ContextDeviceTask create(Context context) {
        return new ContextDeviceTask(context);
    }

    @Override
    public Object call() {
        return DeviceInfo.getDevice(context);
    }
}
