package unnamed

/**
 * Singleton whose string form is "kotlin.Unit".
 */
public object KotlinUnit {
    /**
     * Fixed text, and the same for every reference to this single object.
     */
    public override fun toString(): String = "kotlin.Unit"
}
