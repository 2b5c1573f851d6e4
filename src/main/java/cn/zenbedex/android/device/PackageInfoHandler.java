package cn.zenbedex.android.device;

import cn.zenbedex.android.internal.config.ConfigHolder;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class PackageInfoHandler implements InvokeHandler {

    public final ConfigHolder holder;
    public final Context context;

    public PackageInfoHandler(ConfigHolder holder, Context context) {
        this.holder = holder;
        this.context = context;
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }

    /**
     * Looks up this app's own package with flags 0, so only basic fields are filled. Any failure
     * returns null, so callers of invoke must handle null.
     */
    public PackageInfo getPackageInfo() {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
