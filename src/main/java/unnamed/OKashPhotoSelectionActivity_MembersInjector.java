/*
 * A static helper that cannot be instantiated; its one call gives OKashPhotoSelectionActivity an
 * AppExecutors through setAppExecutors.
 */
package unnamed;

import team.okash.module.photo.OKashPhotoSelectionActivity;

/**
 * Sets the members of OKashPhotoSelectionActivity that the activity component provides.
 */
public final class OKashPhotoSelectionActivity_MembersInjector {
  private OKashPhotoSelectionActivity_MembersInjector() {
  }

  public static void injectAppExecutors(OKashPhotoSelectionActivity instance, AppExecutors executors) {
    instance.setAppExecutors(executors);
  }
}
