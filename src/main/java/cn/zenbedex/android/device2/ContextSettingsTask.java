package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

/**
 * Captures the Context at construction; DeviceInfo.getSettings uses it only when call() runs.
 */
public final class ContextSettingsTask implements Task {

    public final Context context;

    public ContextSettingsTask(Context context) {
        this.context = context;
    }

    public static ContextSettingsTask create(Context context) {
        return new ContextSettingsTask(context);
    }

    @Override
    public Object call() {
        return DeviceInfo.getSettings(context);
    }
}
