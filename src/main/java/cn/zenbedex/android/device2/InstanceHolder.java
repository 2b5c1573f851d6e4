package cn.zenbedex.android.device2;

import cn.zenbedex.android.device.device2.task.CollectTask;

public final class InstanceHolder implements CollectTask {

    /**
     * Public and non-final, so getInstance returns whatever was last assigned here.
     */
    public static InstanceHolder INSTANCE = new InstanceHolder();
    public static InstanceHolder getInstance(){
        return INSTANCE;
    }

    @Override
    public Object call() throws Throwable {
        return DeviceDataUtils.collectStaticInfo();
    }
}
