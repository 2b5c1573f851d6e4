/*
 * Holder of a code, a name and a description, all non-null strings.
 */
package unnamed

data class FreeData(
    val code: String,
    val name: String,
    val desc: String
)
