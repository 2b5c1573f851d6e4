package unnamed

/**
 * Adds all elements of the given [elements] collection to this collection.
 *
 * @return `true` if any of the specified elements were added to the collection, `false` if the collection was not modified.
 */
public fun <T> MutableCollection<in T>.addAllIterable(elements: Iterable<T>): Boolean {
    // Collections go through one addAll call; other iterables are added one by one.
    if (elements is Collection<T>) return addAll(elements)
    var result = false
    // True if any add succeeded; elements a set already holds leave it false.
    for (item in elements) if (add(item)) result = true
    return result
}

public fun <T> MutableCollection<in T>.addAllArray(elements: Array<out T>): Boolean = addAll(elements.asList())

/**
 * Removes the elements for which [predicate] returns [flag]; returns `true` if any element was removed.
 */
private fun <T> MutableIterable<T>.removeWhereFlag(predicate: (T) -> Boolean, flag: Boolean): Boolean {
    var removed = false
    with(iterator()) {
        while (hasNext()) {
            // Removing through the iterator keeps the iteration valid while elements go.
            if (predicate(next()) == flag) {
                remove()
                removed = true
            }
        }
    }
    return removed
}

/**
 * Removes an element from the beginning of this mutable list and returns it.
 *
 * @throws NoSuchElementException if this list is empty.
 */
public fun <T> MutableList<T>.removeFirstElement(): T {
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return removeAt(0)
}

public fun <T> MutableList<T>.removeLastElement(): T {
    // Throws NoSuchElementException on an empty list instead of an index error.
    if (isEmpty())
        throw NoSuchElementException("List is empty.")
    return removeAt(lastIndex)
}

/**
 * Removes all elements from this [MutableIterable] that do not match the given [predicate].
 *
 * @return `true` if any element was removed.
 */
public fun <T> MutableIterable<T>.removeWhere(predicate: (T) -> Boolean): Boolean {
    // Flag false removes elements the predicate rejects, so only matches remain.
    return removeWhereFlag(predicate, false)
}
