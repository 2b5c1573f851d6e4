/*
 * Annotation holding any number of strings; Kotlin's default retention keeps it at runtime.
 */
package unnamed

annotation class Labels(vararg val value: String)
