/*
 * Holds the URL and the text to share together.
 */
package unnamed

data class ShareBean(
    var shareUrl: String,
    var shareText: String
)
