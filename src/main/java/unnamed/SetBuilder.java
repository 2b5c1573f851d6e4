/*
 * A LinkedHashSet keeps the elements in insertion order and silently drops duplicates. build wraps
 * that same set without copying it, so elements added after build still show through.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Collects the elements of a set binding; build() returns them read-only. Null elements are
 * refused.
 */
public final class SetBuilder<T> {
  private final Set<T> contributions;

  private SetBuilder(int size) {
    // This is sized so that size elements fit under the default 0.75 load factor: withCapacity(6)
    // gives 9.
    contributions = new LinkedHashSet<>(size * 4 / 3 + 1);
  }

  public static <T> SetBuilder<T> withCapacity(int size) {
    return new SetBuilder<>(size);
  }

  public SetBuilder<T> add(T element) {
    contributions.add(Preconditions.checkNotNull(element));
    return this;
  }

  public Set<T> build() {
    if (contributions.isEmpty()) {
      return Collections.emptySet();
    }
    return Collections.unmodifiableSet(contributions);
  }
}
