package cn.zenbedex.android.device2;

import android.app.ActivityManager;
import android.content.Context;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task that holds a context and activity manager until call passes both to the
 * running-apps helper.
 */
public final class RunningAppCollector implements CollectTask {

    public final ActivityManager activityManager;

    public final Context context;

    public RunningAppCollector(Context context, ActivityManager activityManager) {
        this.context = context;
        this.activityManager = activityManager;
    }

    public static RunningAppCollector create(Context context, ActivityManager activityManager) {
        return new RunningAppCollector(context, activityManager);
    }

    @Override
    public Object call() {
        return DeviceDataUtils.collectRunningApps(context, activityManager);
    }
}
