/*
 * A static helper that cannot be instantiated; its single call gives
 * OKashLivenessPhotographActivity an AppExecutors through setAppExecutors.
 */
package unnamed;

import team.okash.module.profile.identify.OKashLivenessPhotographActivity;

/**
 * Sets the members of OKashLivenessPhotographActivity that the activity component provides.
 */
public final class OKashLivenessPhotographActivity_MembersInjector {
  private OKashLivenessPhotographActivity_MembersInjector() {
  }

  public static void injectAppExecutors(OKashLivenessPhotographActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
