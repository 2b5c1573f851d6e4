/*
 * Gives an InvokeHandler view of the active network's NetworkInfo, where invoke delegates to
 * getNetworkInfo, which asks the ConnectivityManager held here.
 */
package cn.zenbedex.android.device2;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.zenbedex.android.shell.inter.InvokeHandler;

public class NetworkInfoCollector implements InvokeHandler {

  public final ConnectivityManager connectivityManager;

  public NetworkInfoCollector(ConnectivityManager connectivityManager) {
    this.connectivityManager = connectivityManager;
  }

  @Override public Object invoke() {
    return getNetworkInfo();
  }

  /**
   * Queries again on every call, and the result can be null when no network is active.
   */
  public NetworkInfo getNetworkInfo() {
    return connectivityManager.getActiveNetworkInfo();
  }
}
