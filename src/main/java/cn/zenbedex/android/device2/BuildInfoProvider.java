/*
 * Stateless provider whose provide() returns whatever DeviceInfoSource.buildInfo yields; create()
 * returns a fresh instance on each call.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class BuildInfoProvider implements InfoProvider {

    public static BuildInfoProvider create() {
        return new BuildInfoProvider();
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.buildInfo();
    }

}
