/*
 * InvokeHandler that looks up the PackageInfo of one fixed package through the Context's
 * PackageManager, with no extra flags.
 */
package cn.zenbedex.android.device2.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class PackageInfoHandler implements InvokeHandler {

    public final Context context;
    public final String packageName;

    public PackageInfoHandler(Context context, String packageName) {
        this.context = context;
        this.packageName=packageName;
    }

    @Override
    public Object invoke() {
        return getPackageInfo();
    }


    public PackageInfo getPackageInfo() {
        try {
            // With flags 0 only the basic fields are filled in; an unknown package or any other
            // Exception falls through to the null return, so callers must check for null.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception ignored) {

        }
        return null;
    }
}
