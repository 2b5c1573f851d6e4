/*
 * Adapts SystemQuery.querySettings to the ValueGetter interface, using the Context fixed at
 * construction.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class SettingsCollector implements ValueGetter {

  public final Context context;

  public SettingsCollector(Context context) {
    this.context = context;
  }

  public static SettingsCollector create(Context context) {
    return new SettingsCollector(context);
  }

  /**
   * Declares no throws clause, so querySettings can only raise unchecked exceptions here.
   */
  @Override public Object get() {
    return SystemQuery.querySettings(context);
  }
}
