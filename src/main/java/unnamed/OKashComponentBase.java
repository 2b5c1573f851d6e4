/*
 * An abstract root injector: the application object goes to injectApplication, and the two builder
 * methods start child components for services and retained activity state.
 */
package unnamed;

import com.bridenia.cash.credit.okash.nigeria.OKashApplication;

/**
 * The app's root component as BaseApplication sees it: one per process, handing out builders for
 * service and activity-retained components.
 */
public abstract class OKashComponentBase {
  public abstract ServiceBuilder createServiceComponentBuilder();

  public abstract ActivityRetainedBuilder createActivityRetainedComponentBuilder();

  public abstract void injectApplication(OKashApplication application);
}
