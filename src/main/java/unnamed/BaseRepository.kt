package unnamed

/**
 * Common root of the repositories; each subclass holds its own web service and executors.
 */
abstract class BaseRepository
