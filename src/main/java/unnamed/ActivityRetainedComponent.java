/*
 * Lives in a view model, so it outlives activity recreation; BaseActivity2 asks it for a fresh
 * activity builder on every onCreate.
 */
package unnamed;

/**
 * The component kept for one activity across configuration changes; each activity instance builds
 * its own activity component from it.
 */
public abstract class ActivityRetainedComponent {
  public abstract ActivityBuilder createActivityComponentBuilder();

  public abstract ActivityRetainedLifecycle getActivityRetainedLifecycle();
}
