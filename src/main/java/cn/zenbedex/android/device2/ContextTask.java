package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

/**
 * Keeps the Context passed in; call() forwards it unchanged to DeviceInfo.getContextData each
 * time.
 */
public final class ContextTask implements Task {

    public final Context context;

    public ContextTask(Context context) {
        this.context = context;
    }

    public static ContextTask create(Context context) {
        return new ContextTask(context);
    }

    @Override
    public Object call() {
        return DeviceInfo.getContextData(context);
    }
}
