package unnamed

/** This object as JSON text ("null" for null). */
fun Any?.toJson(): String = GsonUtils.toJson(this)
