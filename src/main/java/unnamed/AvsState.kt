/*
 * Mutable holder for a state's name, slug and abbreviation, all optional and null by default.
 */
package unnamed

data class AvsState(
    var name: String? = null,
    var slug: String? = null,
    var abbreviation: String? = null
)
