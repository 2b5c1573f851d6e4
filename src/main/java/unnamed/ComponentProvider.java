/*
 * A Provider whose get() is meant to supply one component binding.
 */
package unnamed;

import javax.inject.Provider;

/**
 * Supplies one binding of the app component. Unless wrapped by ProviderFactory.provider, every
 * get() builds a new instance.
 */
public interface ComponentProvider<T> extends Provider<T> {
  @Override
  T get();
}
