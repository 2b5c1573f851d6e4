package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Builds the component of one fragment; fragment(...) must be called before build().
 */
public interface FragmentBuilder {
  FragmentBuilder fragment(Fragment fragment);

  FragmentComponentBase build();
}
