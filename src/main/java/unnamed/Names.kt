/*
 * Annotation kept at runtime that carries string names for reflection.
 */
package unnamed

@Retention(AnnotationRetention.RUNTIME)
annotation class Names(vararg val value: String)
