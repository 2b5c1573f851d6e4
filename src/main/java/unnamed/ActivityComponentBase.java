/*
 * BaseActivity2 builds one such component per activity instance from the retained component, calls
 * inject before super.onCreate, and wraps its default view model factory with
 * getViewModelFactoryFactory.
 */
package unnamed;

import android.app.Activity;

/**
 * An activity's component as BaseActivity2 sees it: member injection, the view model factory of
 * the activity and builders for its fragments' components.
 */
public abstract class ActivityComponentBase {
  /**
   * Sets the members of the given activity that the component provides.
   */
  public abstract void inject(Activity activity);

  public abstract ViewModelFactories.FactoryFactory getViewModelFactoryFactory();

  public abstract FragmentBuilder fragmentComponentBuilder();
}
