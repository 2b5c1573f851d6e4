/*
 * Wraps a ConnectivityManager so that a caller holding only an InvokeHandler can fetch the active
 * network's NetworkInfo, because invoke just delegates to getNetworkInfo.
 */
package cn.zenbedex.android.device2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class ActiveNetworkCollector implements InvokeHandler {

  public final ConnectivityManager connectivityManager;

  public ActiveNetworkCollector(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  @Override public Object invoke() {
    return getNetworkInfo();
  }

  /**
   * Asks the manager anew on each call, with no caching, and can return null when no network is
   * active.
   */
  public NetworkInfo getNetworkInfo() {
    return connectivityManager.getActiveNetworkInfo();
  }
}
