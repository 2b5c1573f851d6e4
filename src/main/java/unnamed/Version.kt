package unnamed

class Version(
    /**
     * The major version component, in the range 0 through 255.
     */
    val major: Int,
    /**
     * The minor version component, in the range 0 through 255.
     */
    val minor: Int,
    /**
     * The patch version component, in the range 0 through 255.
     */
    val patch: Int
) : Comparable<Version> {
    val packed: Int

    override operator fun compareTo(other: Version): Int {
        return packed - other.packed
    }

    fun encode(major: Int, minor: Int, patch: Int): Int {
        require(major in 0..255 && minor in 0..255 && patch in 0..255) {
            "Version components are out of range: " + major + '.' + minor + '.' + patch
        }
        // One byte per component, so packed values order by major, then minor, then patch; e.g.
        // 1.2.3 -> 0x010203 = 66051.
        return major shl 16 or (minor shl 8) or patch
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is Version) {
            return false
        }
        return packed == other.packed
    }

    override fun hashCode(): Int {
        return packed
    }

    override fun toString(): String {
        return "$major.$minor.$patch"
    }

    companion object {
        @JvmField
        val DEFAULT: Version = VersionProvider.getDefaultVersion()
    }

    init {
        // Throws IllegalArgumentException for any component outside 0..255, so packed stays within
        // 0..0xFFFFFF.
        packed = encode(major, minor, patch)
    }
}
