package unnamed

/**
 * One shared instance each, created when the file is first loaded.
 */
internal val NOT_SELECTED = Symbol("NOT_SELECTED")
internal val ALREADY_SELECTED = Symbol("ALREADY_SELECTED")
internal val UNDECIDED = Symbol("UNDECIDED")
internal val RESUMED = Symbol("RESUMED")

internal val EMPTY_NODE = SelectEmpty()
