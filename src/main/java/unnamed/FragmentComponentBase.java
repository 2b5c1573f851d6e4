package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A fragment's component as BaseFragment sees it: member injection and the fragment's view model
 * factory.
 */
public abstract class FragmentComponentBase {
  /**
   * Sets the members of the given fragment that the component provides.
   */
  public abstract void inject(Fragment fragment);

  public abstract ViewModelFactories.FactoryFactory getViewModelFactoryFactory();
}
