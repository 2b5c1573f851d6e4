package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.core.DeviceInfo;
import cn.zenbedex.android.device.device2.Tasks.Task;

/**
 * Holds no state, so one shared INSTANCE can serve every call() to DeviceInfo.getSystemInfo.
 */
public final class SystemInfoTask implements Task {

    public static SystemInfoTask INSTANCE = new SystemInfoTask();

    public static SystemInfoTask getInstance() {
        return INSTANCE;
    }

    public static SystemInfoTask instance() {
        return getInstance();
    }

    @Override
    public Object call() {
        return DeviceInfo.getSystemInfo();
    }
}
