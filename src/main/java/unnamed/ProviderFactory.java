/*
 * provider() wraps a delegate in SingleInstance, whose get() uses double-checked locking on
 * volatile fields. The delegate therefore runs at most once, even when threads race.
 */
package unnamed;

/**
 * Wraps a provider so that its binding is built once, on the first get(), and the same instance is
 * returned from then on, also across threads.
 */
public final class ProviderFactory {
  private ProviderFactory() {
  }

  public static <T> ComponentProvider<T> provider(ComponentProvider<T> delegate) {
    Preconditions.checkNotNull(delegate);
    // A provider that is already a SingleInstance is returned as is, so it is never wrapped twice.
    if (delegate instanceof SingleInstance) {
      return delegate;
    }
    return new SingleInstance<>(delegate);
  }

  private static final class SingleInstance<T> implements ComponentProvider<T> {
    /**
     * This private sentinel marks "not built yet", so a delegate that returns null is cached as
     * well and is not called again.
     */
    private static final Object UNSET = new Object();

    private volatile ComponentProvider<T> delegate;

    private volatile Object instance = UNSET;

    SingleInstance(ComponentProvider<T> delegate) {
      this.delegate = delegate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
      // The volatile field is read once into a local, so every call after the first build takes no
      // lock.
      Object result = instance;
      if (result == UNSET) {
        synchronized (this) {
          // The field is read again under the lock, because another thread may have finished the
          // build while this one waited.
          result = instance;
          if (result == UNSET) {
            result = delegate.get();
            instance = result;
            // The delegate is not needed any more; dropping it frees what it holds.
            delegate = null;
          }
        }
      }
      return (T) result;
    }
  }
}
