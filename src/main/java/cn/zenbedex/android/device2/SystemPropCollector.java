package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task that passes the stored context to the shared system-properties helper on call.
 */
public final class SystemPropCollector implements CollectTask {

    public final Context context;

    public SystemPropCollector(Context context) {
        this.context = context;
    }

    public static SystemPropCollector create(Context context) {
        return new SystemPropCollector(context);
    }

    @Override
    public Object call() {
        return DeviceDataUtils.collectSystemProps(context);
    }
}
