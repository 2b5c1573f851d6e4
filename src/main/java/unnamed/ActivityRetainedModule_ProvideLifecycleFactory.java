/*
 * Gives each new retained component its own lifecycle; the private constructor leaves only the
 * static provider.
 */
package unnamed;

/**
 * Provides the lifecycle of a new activity-retained component.
 */
public final class ActivityRetainedModule_ProvideLifecycleFactory {
  private ActivityRetainedModule_ProvideLifecycleFactory() {
  }

  public static ActivityRetainedLifecycle provideLifecycle() {
    return new ActivityRetainedLifecycle();
  }
}
