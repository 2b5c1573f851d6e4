/*
 * This declares only inject, which ServiceComponent implements by dispatching on the service's
 * class.
 */
package unnamed;

import android.app.Service;

/**
 * A service's component as the service base class sees it: inject sets the members of the given
 * service that the component provides.
 */
public abstract class ServiceComponentBase {
  public abstract void inject(Service service);
}
