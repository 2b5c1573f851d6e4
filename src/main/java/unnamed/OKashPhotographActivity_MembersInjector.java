/*
 * A static helper that cannot be instantiated; it passes an AppExecutors to
 * OKashPhotographActivity through setAppExecutors.
 */
package unnamed;

import team.okash.module.photo.OKashPhotographActivity;

/**
 * Sets the members of OKashPhotographActivity that the activity component provides.
 */
public final class OKashPhotographActivity_MembersInjector {
  private OKashPhotographActivity_MembersInjector() {
  }

  public static void injectAppExecutors(OKashPhotographActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
