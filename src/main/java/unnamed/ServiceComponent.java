/*
 * Subclasses supply injectFirebaseService. The final inject dispatches on the runtime class, so a
 * caller that holds only a Service reference reaches the right method.
 */
package unnamed;

import android.app.Service;
import com.bridenia.cash.credit.okash.common.analytics.FirebaseMessagingService;

/**
 * The component of one Service, with an inject method for each service class of the app.
 */
public abstract class ServiceComponent extends ServiceComponentBase {
  public abstract void injectFirebaseService(FirebaseMessagingService firebaseService);

  /**
   * Passes the instance to the inject method of its class; a class without one takes nothing.
   */
  @Override
  public final void inject(Service service) {
    if (service instanceof FirebaseMessagingService) {
      injectFirebaseService((FirebaseMessagingService) service);
    }
  }
}
