package unnamed

/**
 * One entry of the other-ID page: the photo [type] (PhotoType.type), the stored picture (a Base64
 * image, null until one was taken) and the empty hint [text] shown without a picture.
 */
data class LicenseItem(
    val type: Int,
    var imageUrl: String?,
    val text: String
) {
    /** The picture as the list rows read it. */
    val image: String?
        get() = imageUrl
}

/** The list adapter's name for an entry. */
typealias License = LicenseItem
