/*
 * Exposes SystemQuery.queryFallback as a shared ValueGetter, and every get call runs the query
 * again rather than reusing an earlier result.
 */
package cn.zenbedex.android.device2;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class FallbackCollector implements ValueGetter {

  /**
   * getInstance hands out whatever this field holds when it is called.
   */
  public static FallbackCollector INSTANCE = new FallbackCollector();

  public static FallbackCollector getInstance() {
    return INSTANCE;
  }

  @Override public Object get() {
    return SystemQuery.queryFallback();
  }
}
