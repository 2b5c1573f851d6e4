/*
 * Wraps a CollectManager so that each get call runs DeviceInfoCollector.collect with it, passing
 * on anything that call throws.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.collect.CollectManager;
import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class CollectSupplier implements ValueSupplier {

    /**
     * Kept as given, without a null check, and reused on every get.
     */
    public CollectManager collectManager;

    public CollectSupplier(CollectManager collectManager){
        this.collectManager = collectManager;
    }

    public static CollectSupplier create(CollectManager collectManager){
        return new CollectSupplier(collectManager);
    }

    @Override
    public Object get() throws Throwable {
        return DeviceInfoCollector.collect(collectManager);
    }
}
