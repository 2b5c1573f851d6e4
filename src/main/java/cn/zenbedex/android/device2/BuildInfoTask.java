package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

/**
 * Stateless task; one shared INSTANCE serves all callers through getInstance().
 */
public final class BuildInfoTask implements Task {

    public static BuildInfoTask INSTANCE = new BuildInfoTask();

    public static BuildInfoTask getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call() throws Throwable {
        return DeviceInfo.getBuildInfo();
    }
}
