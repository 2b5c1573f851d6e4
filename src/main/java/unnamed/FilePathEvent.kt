package unnamed

/**
 * Posted on EventBus by the capture screen when a photo is taken (or cancelled, with an empty
 * path): the file path and the capture code the screen was started with.
 */
class FilePathEvent(val path: String, val captureCode: Int = 0)

/** The name the capture screen posts the event under. */
typealias CustomEvent = FilePathEvent
