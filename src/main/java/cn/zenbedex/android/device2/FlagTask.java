package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

public final class FlagTask implements Task {

    public Context context;

    public FlagTask(Context context) {
        this.context = context;
    }

    public static FlagTask create(Context context) {
        return new FlagTask(context);
    }

    /**
     * Returns the boxed Boolean from DeviceInfo.getFlag as is; call() returns the same value.
     */
    public Boolean getFlag() {
        return DeviceInfo.getFlag(context);
    }

    @Override
    public Object call() throws Throwable {
        return getFlag();
    }
}
