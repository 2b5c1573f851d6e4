/*
 * A static helper that cannot be instantiated; it hands an AppExecutors to OKashCameraActivity
 * through setAppExecutors.
 */
package unnamed;

import team.okash.module.photo.OKashCameraActivity;

/**
 * Sets the members of OKashCameraActivity that the activity component provides.
 */
public final class OKashCameraActivity_MembersInjector {
  private OKashCameraActivity_MembersInjector() {
  }

  public static void injectAppExecutors(OKashCameraActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
