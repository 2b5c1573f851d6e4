/*
 * Set the handle, then build; ComponentViewModelFactory does this once per view model.
 */
package unnamed;

import androidx.lifecycle.SavedStateHandle;

/**
 * Builds the component that creates view models for one SavedStateHandle.
 */
public interface ViewModelComponentBuilder {
  ViewModelComponentBuilder savedStateHandle(SavedStateHandle handle);

  ViewModelC build();
}
