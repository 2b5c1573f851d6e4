/*
 * Insertion-ordered map builder: put chains onto one LinkedHashMap, and build returns it
 * read-only.
 */
package unnamed;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Collects the entries of a map binding; build() returns them read-only, in insertion order.
 */
public final class MapBuilder<K, V> {
  private final Map<K, V> contributions;

  private MapBuilder(int size) {
    // Sized so that size entries fit under the default 0.75 load factor without a rehash; for
    // example, 6 gives 9.
    contributions = new LinkedHashMap<>(size * 4 / 3 + 1);
  }

  public static <K, V> MapBuilder<K, V> withCapacity(int size) {
    return new MapBuilder<>(size);
  }

  public MapBuilder<K, V> put(K key, V value) {
    // A repeated key replaces the value but keeps the key's first position.
    contributions.put(key, value);
    return this;
  }

  public Map<K, V> build() {
    if (contributions.isEmpty()) {
      // An empty builder returns the shared empty map.
      return Collections.emptyMap();
    }
    // This is a read-only view over the builder's own map, not a copy.
    return Collections.unmodifiableMap(contributions);
  }
}
