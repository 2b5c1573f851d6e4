package unnamed

/**
 * One folder of the picture selection: how many pictures it holds, the newest one (shown as its
 * cover) and the folder path (or the "all pictures" label).
 */
data class GalleryItem(
    val count: Int,
    val firstImagePath: String,
    val dirPath: String
) {
    /** The folder's own name, the last part of its path. */
    val name: String
        get() = dirPath.substringAfterLast('/')
}
