package unnamed

/**
 * Only onSuccess must be implemented; the other methods default to doing nothing.
 */
interface PermissionCallback {

    fun onSuccess()

    /**
     * Interface for managing the permissions
     */
    fun onPermissionGranted(permission: String, grantResult: Int) {

    }

    /**
     * Interface for managing the permissions
     */
    fun onPermissionDenied(permission: String, grantResult: Int) {

    }

    fun onVisibilityChanged(isVisible: Boolean) {

    }
}
