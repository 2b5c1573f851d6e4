package unnamed

abstract class Task2 constructor(
    @JvmField var submissionTime: Long,
    @JvmField var taskContext: Timeout2
) : Runnable {
    /**
     * Defaults to a submission time of 0 and NonBlockingContext.
     */
    constructor() : this(0, NonBlockingContext)
}
