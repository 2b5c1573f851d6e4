/*
 * Declares a two-step builder: set the activity, then build its component.
 */
package unnamed;

import android.app.Activity;

/**
 * Builds the component of one activity instance; activity(...) must be called before build().
 */
public interface ActivityBuilder {
  ActivityBuilder activity(Activity activity);

  ActivityComponentBase build();
}
