/*
 * BaseActivity2 calls build once per activity view model store, and its holder view model keeps
 * the result.
 */
package unnamed;

/**
 * Builds the component that lives as long as an activity's view models, across configuration
 * changes.
 */
public interface ActivityRetainedBuilder {
  ActivityRetainedComponent build();
}
