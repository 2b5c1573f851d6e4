/*
 * Names are those Class.getName() gives, so primitives appear by keyword and boxed types, String
 * and Map by full name; the same set is returned each time.
 */
package unnamed

/**
 * Java return type names whose values IFunAttrMap reads as attributes.
 */
object AttrTypes {
    private val types = setOf(
        "int", "long", "short", "byte", "char", "double", "float", "boolean",
        "java.lang.Integer", "java.lang.Long", "java.lang.Short", "java.lang.Byte",
        "java.lang.Character", "java.lang.Double", "java.lang.Float", "java.lang.Boolean",
        "java.lang.String", "java.util.Map"
    )

    fun supportedTypes(): Set<String> = types
}
