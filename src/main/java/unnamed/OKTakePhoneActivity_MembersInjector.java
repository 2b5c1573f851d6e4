/*
 * A static helper that cannot be instantiated; its one call hands an AppExecutors to
 * OKTakePhoneActivity through setAppExecutors.
 */
package unnamed;

import team.okash.module.photo.OKTakePhoneActivity;

/**
 * Sets the members of OKTakePhoneActivity that the activity component provides.
 */
public final class OKTakePhoneActivity_MembersInjector {
  private OKTakePhoneActivity_MembersInjector() {
  }

  public static void injectAppExecutors(OKTakePhoneActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
