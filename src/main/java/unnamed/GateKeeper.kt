/*
 * Value object pairing a named gate with a boolean flag, compared on both fields.
 */
package unnamed

class GateKeeper(val name: String, val value: Boolean) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GateKeeper) return false
        if (name != other.name) return false
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        // Folds the flag in as 1 or 0, so GateKeeper("a", true) hashes to "a".hashCode() * 31 + 1.
        result = 31 * result + (if (value) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "GateKeeper(name=$name, value=$value)"
    }
}
