/*
 * FactoryFactory combines an activity's or fragment's default arguments with a delegate factory
 * and returns a ComponentViewModelFactory. That factory routes each request by class name. Names
 * found in keySet go through an AbstractSavedStateViewModelFactory, which makes a SavedStateHandle
 * from the owner's saved state and default arguments, builds a new component with it, and takes
 * the provider stored under the same name. All other classes go to the delegate.
 */
package unnamed;

import android.app.Application;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateViewModelFactory;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.savedstate.SavedStateRegistryOwner;

import java.util.Map;
import java.util.Set;

/**
 * The view model factories of activities and fragments: a view model whose class name is one of
 * the component's keys is built by the view model component with its repositories; any other
 * class goes to the screen's default factory.
 */
public final class ViewModelFactories {
  private ViewModelFactories() {
  }

  /**
   * Made per activity component; wraps the default factory of an activity or fragment.
   */
  public static final class FactoryFactory {
    private final Application application;

    /**
     * Class names that must also be keys of every built component's provider map; a name listed
     * here that has no provider fails when the view model is created.
     */
    private final Set<String> keySet;

    private final ViewModelComponentBuilder viewModelComponentBuilder;

    public FactoryFactory(Application application, Set<String> keySet,
        ViewModelComponentBuilder viewModelComponentBuilder) {
      this.application = application;
      this.keySet = keySet;
      this.viewModelComponentBuilder = viewModelComponentBuilder;
    }

    /**
     * The saved state of a view model starts from the activity's intent extras.
     */
    public ViewModelProvider.Factory fromActivity(ComponentActivity activity,
        ViewModelProvider.Factory delegateFactory) {
      // An activity started without an intent gives no default arguments.
      Bundle defaultArgs = activity.getIntent() != null ? activity.getIntent().getExtras() : null;
      return create(activity, defaultArgs, delegateFactory);
    }

    /**
     * The saved state of a view model starts from the fragment's arguments.
     */
    public ViewModelProvider.Factory fromFragment(Fragment fragment,
        ViewModelProvider.Factory delegateFactory) {
      return create(fragment, fragment.getArguments(), delegateFactory);
    }

    private ViewModelProvider.Factory create(SavedStateRegistryOwner owner, Bundle defaultArgs,
        ViewModelProvider.Factory delegateFactory) {
      // With no delegate given, other view models fall back to the platform
      // SavedStateViewModelFactory, which also starts from defaultArgs.
      if (delegateFactory == null) {
        delegateFactory = new SavedStateViewModelFactory(application, owner, defaultArgs);
      }
      return new ComponentViewModelFactory(owner, defaultArgs, keySet, delegateFactory,
          viewModelComponentBuilder);
    }
  }

  /**
   * Builds the component's view models through a fresh view model component that receives the
   * view model's SavedStateHandle.
   */
  public static final class ComponentViewModelFactory implements ViewModelProvider.Factory {
    private final Set<String> keySet;

    private final ViewModelProvider.Factory delegateFactory;

    private final AbstractSavedStateViewModelFactory componentFactory;

    public ComponentViewModelFactory(SavedStateRegistryOwner owner, Bundle defaultArgs,
        Set<String> keySet, ViewModelProvider.Factory delegateFactory,
        final ViewModelComponentBuilder viewModelComponentBuilder) {
      this.keySet = keySet;
      this.delegateFactory = delegateFactory;
      // Built once per factory; for each view model it creates a SavedStateHandle from the owner's
      // saved state and defaultArgs before calling the create below.
      this.componentFactory = new AbstractSavedStateViewModelFactory(owner, defaultArgs) {
        @Override
        protected <T extends ViewModel> T create(String key, Class<T> modelClass,
            SavedStateHandle handle) {
          // A new component is built for each view model, so providers bound to this handle are
          // not shared with other view models.
          ViewModelC component = viewModelComponentBuilder.savedStateHandle(handle).build();
          Map<String, ? extends ComponentProvider<?>> providers = component.getViewModelProviders();
          // Looked up by the same fully qualified name that routed the class here through keySet.
          ComponentProvider<?> provider = providers.get(modelClass.getName());
          if (provider == null) {
            throw new IllegalStateException("View model " + modelClass.getName()
                + " is a key of the component but its view model map has no provider for it");
          }
          // Class.cast throws ClassCastException if the provider built a view model of another
          // type.
          return modelClass.cast(provider.get());
        }
      };
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
      // The name must match exactly, so a subclass of a keyed class is not routed to the
      // component.
      if (keySet.contains(modelClass.getName())) {
        return componentFactory.create(modelClass);
      }
      // Any other class, including one the component could build but whose name is not in keySet,
      // is left to the delegate.
      return delegateFactory.create(modelClass);
    }
  }
}
