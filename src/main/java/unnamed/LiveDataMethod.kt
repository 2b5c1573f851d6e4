package unnamed

import java.lang.reflect.Method

/**
 * A generator method returning LiveData: its result is stored under name, reduced to the field
 * propName when it is not a simple value.
 */
class LiveDataMethod(val method: Method, val propName: String, val name: String)
