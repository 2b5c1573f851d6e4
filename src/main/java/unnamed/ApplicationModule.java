/*
 * Keeps the Application passed at construction, checked by checkNotNull, and returns that same
 * instance each time the component asks.
 */
package unnamed;

import android.app.Application;

/**
 * The one input of the app component: the running Application.
 */
public final class ApplicationModule {
  private final Application application;

  public ApplicationModule(Application application) {
    this.application = Preconditions.checkNotNull(application);
  }

  public Application provideApplication() {
    return application;
  }
}
