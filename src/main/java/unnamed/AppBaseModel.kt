/*
 * An open view model that subclasses BaseViewModel and adds no members of its own.
 */
package unnamed

open class AppBaseModel:BaseViewModel()
