package unnamed

/**
 * A linked Mono account number as shown to the user: all but the last four digits starred.
 */
fun String.formatMonoAccount(): String = maskAllButLast4()
