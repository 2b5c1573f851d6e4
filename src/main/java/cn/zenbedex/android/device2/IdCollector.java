/*
 * Obtains a Long identifier from SystemQuery.queryId for the stored Context, offered both as a
 * typed collectId call and through ValueGetter.get.
 */
package cn.zenbedex.android.device2;

import android.content.Context;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class IdCollector implements ValueGetter {

  public final Context context;

  public IdCollector(Context context) {
    this.context = context;
  }

  public static IdCollector create(Context context) {
    return new IdCollector(context);
  }

  public Long collectId() {
    return SystemQuery.queryId(context);
  }

  /**
   * Returns the boxed Long unchanged, so a null from queryId passes through as null.
   */
  @Override public Object get() throws Throwable {
    return collectId();
  }
}
