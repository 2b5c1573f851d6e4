/*
 * Adapts SystemQuery.queryContext to the ValueGetter interface, passing on the stored Context each
 * time get is called.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class ContextCollector implements ValueGetter {

  /**
   * Not final, so it can be reassigned after construction, and get uses whatever Context it holds
   * at call time.
   */
  public Context context;

  public ContextCollector(Context context) {
    this.context = context;
  }

  public static ContextCollector create(Context context) {
    return new ContextCollector(context);
  }

  @Override public Object get() {
    return SystemQuery.queryContext(context);
  }
}
