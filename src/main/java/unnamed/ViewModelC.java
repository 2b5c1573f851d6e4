/*
 * A subclass supplies the provider map, and the view model factory looks up providers there.
 */
package unnamed;

import java.util.Map;

/**
 * The view model component: a provider for each view model it can build, keyed by the view
 * model's fully qualified class name.
 */
public abstract class ViewModelC {
  public abstract Map<String, ComponentProvider<BaseViewModel>> getViewModelProviders();
}
