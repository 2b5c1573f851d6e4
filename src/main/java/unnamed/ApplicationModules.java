/*
 * The component calls this static provider rather than the module method, and checkNotNull is
 * applied to the result again.
 */
package unnamed;

import android.app.Application;

/**
 * Reads the Application binding of an ApplicationModule for the component's create methods.
 */
public final class ApplicationModules {
  private ApplicationModules() {
  }

  public static Application provideApplication(ApplicationModule module) {
    return Preconditions.checkNotNull(module.provideApplication());
  }
}
