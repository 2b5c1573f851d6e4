/*
 * Exposes SystemQuery.queryDefault as a shared ValueGetter, and every get call runs the query
 * again rather than caching a result.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class DefaultCollector implements ValueGetter {

  /**
   * getInstance returns the current value of this field.
   */
  public static DefaultCollector INSTANCE = new DefaultCollector();

  public static DefaultCollector getInstance() {
    return INSTANCE;
  }

  @Override public Object get() {
    return SystemQuery.queryDefault();
  }
}
