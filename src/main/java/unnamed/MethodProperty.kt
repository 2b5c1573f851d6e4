/*
 * Runtime-retained annotation for functions, carrying a name and an optional propName that
 * defaults to empty.
 */
package unnamed

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class MethodProperty(val name: String, val propName: String = "")
