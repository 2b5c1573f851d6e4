/*
 * This is a fluent builder: service returns the builder, so build can be chained after it.
 */
package unnamed;

import android.app.Service;

/**
 * Builds the component of one Service; service(...) must be called before build().
 */
public interface ServiceBuilder {
  ServiceBuilder service(Service service);

  ServiceComponentBase build();
}
