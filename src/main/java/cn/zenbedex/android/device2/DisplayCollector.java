/*
 * Bundles a Context, SensorManager and WindowManager so that SystemQuery.queryDisplay can run
 * later through the ValueGetter interface. The three services are fixed at construction, and
 * create is only a static alternative to the constructor.
 */
package cn.zenbedex.android.device2;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.WindowManager;

import cn.zenbedex.android.device2.collector.provider.ValueGetter;

public final class DisplayCollector implements ValueGetter {

  public final Context context;
  public final SensorManager sensorManager;
  public final WindowManager windowManager;

  public DisplayCollector(Context context, SensorManager sensorManager,
      WindowManager windowManager) {
    this.context = context;
    this.sensorManager = sensorManager;
    this.windowManager = windowManager;
  }

  public static DisplayCollector create(Context context, SensorManager sensorManager,
      WindowManager windowManager) {
    return new DisplayCollector(context, sensorManager, windowManager);
  }

  /**
   * Each call forwards the same three services to queryDisplay in the order context,
   * sensorManager, windowManager, and stores nothing between calls.
   */
  @Override public Object get() {
    return SystemQuery.queryDisplay(context, sensorManager, windowManager);
  }
}
