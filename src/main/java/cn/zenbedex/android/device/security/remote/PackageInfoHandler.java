package cn.zenbedex.android.device.security.remote;

import static android.content.pm.PackageManager.GET_SIGNATURES;

import cn.zenbedex.android.device.ClientUtil;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

/**
 * Handler that returns this app's package info, signatures included, or null if the lookup throws.
 */
public class PackageInfoHandler implements InvokeHandler {

    public final Context context;

    public PackageInfoHandler(Context context) {
        this.context = context;
    }

    public PackageInfo getPackageInfo() {
        try {
            // GET_SIGNATURES asks for the signatures field to be filled in the result.
            return context.getPackageManager().getPackageInfo(ClientUtil.getPackageName(), GET_SIGNATURES);

        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Object invoke() {
        return this.getPackageInfo();
    }
}
