package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.device2.base.Invoker;

/**
 * Holds no state, so each invoke calls DeviceInfoCollector.collectDefault afresh.
 */
public final class DefaultInfoSupplier implements Invoker {

    public static DefaultInfoSupplier create() {
        return new DefaultInfoSupplier();
    }

    @Override
    public Object invoke() {
        return DeviceInfoCollector.collectDefault();
    }
}
