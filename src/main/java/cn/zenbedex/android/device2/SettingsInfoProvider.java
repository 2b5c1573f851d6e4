/*
 * Supplies settings information: provide() passes the Context fixed at construction to
 * DeviceInfoSource.settingsInfo and returns it unchanged, and create() mirrors the constructor.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collect.provider.InfoProvider;

public final class SettingsInfoProvider implements InfoProvider {

    public final Context context;

    public SettingsInfoProvider(Context context) {
        this.context = context;
    }

    public static SettingsInfoProvider create(Context context) {
        return new SettingsInfoProvider(context);
    }

    @Override
    public Object provide() {
        return DeviceInfoSource.settingsInfo(this.context);
    }

}
