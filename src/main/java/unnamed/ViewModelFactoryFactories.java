/*
 * A static entry point that only calls the FactoryFactory constructor, so each call gives a new
 * factory maker with the given keys and builder.
 */
package unnamed;

import android.app.Application;

import java.util.Set;

/**
 * Creates the view model factory maker of an activity component.
 */
public final class ViewModelFactoryFactories {
  private ViewModelFactoryFactories() {
  }

  public static ViewModelFactories.FactoryFactory create(Application application,
      Set<String> keySet, ViewModelComponentBuilder viewModelComponentBuilder) {
    return new ViewModelFactories.FactoryFactory(application, keySet, viewModelComponentBuilder);
  }
}
