/*
 * Stateless provider returning DeviceInfoSource.localeInfo() from provide(); it needs no Context,
 * and create() returns a new instance each time.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class LocaleInfoProvider implements InfoProvider {

    public static LocaleInfoProvider create() {
        return new LocaleInfoProvider();
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.localeInfo();
    }

}
