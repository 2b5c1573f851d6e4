package unnamed

/** Appends the string from the given Any?.
 * If the value is null, then "null" is appended.
 */
internal fun <T> Appendable.appendElement(element: T, transform: Transformer<in T, out CharSequence>?) {
    // A given transform is used even for null, so "null" is appended only without one.
    if (transform != null) append(transform(element))
    else when (element) {
        null -> append("null")
        is Char -> append(element)
        is CharSequence -> append(element)
        else -> append(element.toString())
    }
}
