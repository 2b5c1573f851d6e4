package cn.zenbedex.android.device2;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class PackageInfoSupplier implements InvokeHandler {

    public final Context context;
    public final String packageName;

    public PackageInfoSupplier(Context context, String packageName) {
        this.context = context;
        this.packageName = packageName;
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }
    /**
     * Includes signatures because of GET_SIGNATURES; returns null when the lookup throws, such as
     * for a package that is not installed.
     */
    public PackageInfo getPackageInfo(){
        try {
            return context.getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
        } catch (Exception e) {
        }
        return null;
    }
}
