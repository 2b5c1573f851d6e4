/*
 * Turns a granted camera permission into a photo capture: onSuccess matches the tapped
 * LicenseItem's type value against the four PhotoType entries and starts the capture for the match
 * through the fragment's takePhotoFor.
 */
package team.okash.module.account

import team.okash.module.account.OKashOtherIDFragment.Companion.takePhotoFor
import team.okash.module.photo.PhotoType
import unnamed.LicenseItem
import unnamed.PermissionCallback

class PermissionResultCallback(
    private val item: LicenseItem,
    private val fragment: OKashOtherIDFragment
) : PermissionCallback {
    override fun onSuccess() {
        // A type value that matches none of the four branches falls through, and no capture is
        // started.
        when (item.type) {
            PhotoType.DRIVER_LICENSE.type -> {
                fragment.takePhotoFor(PhotoType.DRIVER_LICENSE)
            }
            PhotoType.EMPLOYEE_CARD.type -> {
                fragment.takePhotoFor(PhotoType.EMPLOYEE_CARD)
            }
            PhotoType.ELECTRICITY_CARD.type -> {
                fragment.takePhotoFor(PhotoType.ELECTRICITY_CARD)
            }
            PhotoType.WAGE_FLOW.type -> {
                fragment.takePhotoFor(PhotoType.WAGE_FLOW)
            }
        }
    }
}
