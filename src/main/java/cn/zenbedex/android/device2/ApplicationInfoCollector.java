package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task returning the shared helper's application info for the stored context.
 */
public final class ApplicationInfoCollector implements CollectTask {

    /**
     * Not final, unlike the other collectors, so it can be reassigned after construction.
     */
    public Context context;

    public ApplicationInfoCollector(Context context) {
        this.context = context;
    }

    public static ApplicationInfoCollector create(Context context) {
        return new ApplicationInfoCollector(context);
    }

    @Override
    public Object call() {
        return DeviceDataUtils.collectApplicationInfo(context);
    }
}
