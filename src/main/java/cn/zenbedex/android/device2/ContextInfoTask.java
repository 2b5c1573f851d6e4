package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

/**
 * Wraps a Context so DeviceInfo.getContextInfo runs only when the task is called, not at
 * construction.
 */
public final class ContextInfoTask implements Task {
    public final Context context;

    public ContextInfoTask(Context context) {
        this.context = context;
    }

    public static ContextInfoTask create(Context context) {
        return new ContextInfoTask(context);
    }

    @Override
    public Object call() {
        return DeviceInfo.getContextInfo(context);
    }
}
