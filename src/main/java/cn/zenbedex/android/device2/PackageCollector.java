/*
 * Looks up this app's own PackageInfo through the Context's PackageManager and returns it from
 * InvokeHandler.invoke.
 */
package cn.zenbedex.android.device2;

import android.content.Context;
import android.content.pm.PackageInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class PackageCollector implements InvokeHandler {

  public final Context context;

  public PackageCollector(Context context) {
    this.context = context;
  }

  @Override public Object invoke() {
    return getPackageInfo();
  }

  public PackageInfo getPackageInfo() {
    // Flags 0 asks for the basic fields only, and any exception, such as the package not being
    // found, is turned into a null return.
    try {
      return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
    } catch (Exception e) {
      return null;
    }
  }
}
