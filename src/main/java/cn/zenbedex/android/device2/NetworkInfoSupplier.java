/*
 * Stateless supplier whose get returns DeviceInfoCollector.collectNetworkInfo; create makes a
 * fresh instance each time instead of sharing one.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.supplier.api.ValueSupplier;

public final class NetworkInfoSupplier implements ValueSupplier{

    public static NetworkInfoSupplier create(){
        return new NetworkInfoSupplier();
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectNetworkInfo();
    }

}
