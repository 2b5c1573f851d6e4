/*
 * A static helper that cannot be instantiated; it hands an AppExecutors to OKashLoopHomeActivity
 * through its setExecutors setter.
 */
package unnamed;

import team.okash.module.loan.activity.OKashLoopHomeActivity;

/**
 * Sets the members of OKashLoopHomeActivity that the activity component provides.
 */
public final class OKashLoopHomeActivity_MembersInjector {
  private OKashLoopHomeActivity_MembersInjector() {
  }

  public static void injectExecutors(OKashLoopHomeActivity instance, AppExecutors executors) {
    instance.setExecutors(executors);
  }
}
