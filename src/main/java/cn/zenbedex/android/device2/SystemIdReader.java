package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device.device2.task.CollectTask;

/**
 * Collect task that returns one identifier, picked by the type code.
 */
public final class SystemIdReader implements CollectTask {

    public final Context context;

    public int type;

    public SystemIdReader(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public static SystemIdReader create(Context context, int type) {
        return new SystemIdReader(context, type);
    }

    /**
     * Only the two type codes below give a value; any other type returns an empty string, never
     * null.
     */
    public String getId() {
        if (type == 0x79) {
            return DeviceDataUtils.getContextId(context);
        } else if (type == 0x134) {
            return DeviceDataUtils.getSystemId();
        }
        return "";
    }

    @Override
    public Object call() throws Throwable {
        return getId();
    }
}
