/*
 * A static helper that cannot be instantiated; despite its injectExecutors name, it hands the
 * AppExecutors to OKashTRLIvenessPhotographActivity through setAppExecutors.
 */
package unnamed;

import team.okash.module.transactionrisk.liveness.OKashTRLIvenessPhotographActivity;

/**
 * Sets the members of OKashTRLIvenessPhotographActivity that the activity component provides.
 */
public final class OKashTRLIvenessPhotographActivity_MembersInjector {
  private OKashTRLIvenessPhotographActivity_MembersInjector() {
  }

  public static void injectExecutors(OKashTRLIvenessPhotographActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
