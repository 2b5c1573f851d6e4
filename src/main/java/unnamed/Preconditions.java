/*
 * All checks are static. checkNotNull returns its argument so it can be used inline, as
 * SetBuilder.add does. checkBuilderRequirement names the missing type, for example
 * "android.app.Service must be set".
 */
package unnamed;

/**
 * Null checks used by the component and its builders.
 */
public final class Preconditions {
  private Preconditions() {
  }

  public static <T> T checkNotNull(T reference) {
    if (reference == null) {
      throw new NullPointerException();
    }
    return reference;
  }

  /**
   * Fails build() of a component builder whose required input was never set.
   */
  public static <T> void checkBuilderRequirement(T requirement, Class<T> clazz) {
    if (requirement == null) {
      throw new IllegalStateException(clazz.getCanonicalName() + " must be set");
    }
  }
}
