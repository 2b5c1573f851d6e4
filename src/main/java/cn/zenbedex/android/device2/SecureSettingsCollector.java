/*
 * Adapts SystemQuery.querySecureSettings to the ValueGetter interface, using the Context stored at
 * construction.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class SecureSettingsCollector implements ValueGetter {

  public Context context;

  public SecureSettingsCollector(Context context) {
    this.context = context;
  }

  public static SecureSettingsCollector create(Context context) {
    return new SecureSettingsCollector(context);
  }

  /**
   * Unlike SettingsCollector.get, this declares Throwable, so any exception from
   * querySecureSettings reaches the caller without being wrapped.
   */
  @Override public Object get() throws Throwable {
    return SystemQuery.querySecureSettings(context);
  }
}
