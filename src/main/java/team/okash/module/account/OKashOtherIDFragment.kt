/*
 * Shows four kinds of optional supporting document (driver license, employee card, electricity
 * card, wage flow) as a list and lets the user photograph each one. When the view is created, it
 * shows a loading overlay and asks OKashPhotoModel to load the saved photos. The otherPhotos
 * LiveData then fills the adapter and clears the overlay, while the message LiveData clears it and
 * shows an error. Tapping an item asks PermissionManager for the camera permission; once it is
 * granted, PermissionResultCallback calls takePhotoFor, which opens OKashPhotographActivity. A
 * local broadcast receiver, registered between onAttach and onDetach, reloads the list after an
 * upload succeeds.
 */
package team.okash.module.account

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import team.okash.analytics.OKashAnalytics
import team.okash.android.widget.OKashActionBar
import team.okash.module.photo.OKashPhotoModel
import team.okash.module.photo.OKashPhotographActivity
import team.okash.module.photo.PhotoType
import unnamed.BaseIdFragment
import unnamed.LicenseItem
import unnamed.OtherPhoto
import com.bridenia.cash.credit.okash.common.permission.PermissionActivity
import unnamed.PhotoRequest
import unnamed.PermissionManager
import unnamed.Permissions
import unnamed.R

class OKashOtherIDFragment: BaseIdFragment(){


    companion object{
        /**
         * A companion extension can reach the private takePhoto, so this lets
         * PermissionResultCallback start a capture without making takePhoto public.
         */
        internal fun OKashOtherIDFragment.takePhotoFor(photoType: PhotoType) {
            takePhoto(photoType)
        }

        /**
         * Rebuilds the list from the four fixed types on every emission, so a type with no saved
         * photo still shows, with a null imageUrl and its empty-state text.
         */
        private  fun OKashOtherIDFragment.updateLicenseList(
            adapter: LicenseAdapter,
            photoList: List<OtherPhoto>
        ) {
            val licenseList = arrayListOf(
                LicenseItem(
                    PhotoType.DRIVER_LICENSE.type, null, getString(PhotoType.DRIVER_LICENSE.emptyDes)
                ),
                LicenseItem(
                    PhotoType.EMPLOYEE_CARD.type, null, getString(PhotoType.EMPLOYEE_CARD.emptyDes)
                ),
                LicenseItem(
                    PhotoType.ELECTRICITY_CARD.type,
                    null,
                    getString(PhotoType.ELECTRICITY_CARD.emptyDes)
                ),
                LicenseItem(PhotoType.WAGE_FLOW.type, null, getString(PhotoType.WAGE_FLOW.emptyDes))
            )
            if (photoList.isNotEmpty()) {
                // For each slot, copies the imageUrl of any photo of the same type. If several
                // photos share a type, the last one wins, and photos of other types are dropped.
                // Example: [{EMPLOYEE_CARD, u1}] gives u1 to the employee card and leaves the
                // other three null.
                licenseList.forEach { license ->
                    photoList.forEach { photo ->
                        if (photo.type == license.type) license.imageUrl = photo.imageUrl
                    }
                }
            }
            adapter.setLicenses(licenseList)
            // Clears the overlay set by setupViewModel or by the upload receiver.
            setLoadingOverlay(false)
        }
    }

    private val viewModel: OKashPhotoModel by viewModels()

    private val uploadSuccessReceiver = object : BroadcastReceiver() {
        // Runs on the upload-success broadcast; the reload reaches the screen through the
        // otherPhotos observer, which also hides the overlay again.
        override fun onReceive(context: Context, intent: Intent) {
            setLoadingOverlay(true)
            viewModel.loadOtherPhotos()
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return  inflater.inflate(R.layout.okash_fragment_okash_other_id, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().apply {
            findViewById<OKashActionBar>(R.id.action_bar).apply {
                setElevation(0f)
                setTitleColor(ResourcesCompat.getColor(resources,
                    R.color.okash_color_white, null))
            }
        }
        // Must run after the view exists, because it looks up the RecyclerView through
        // requireView.
        setupViewModel()
        //统计埋点，打开other idenfitier界面
        OKashAnalytics.reportOpayEvent("OK_account_otherinfomation_show")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because it is tied to attach and detach rather than to the view, the receiver stays
        // registered while the view is destroyed, for example while the photograph activity is in
        // front.
        registerUploadReceiver()
    }
    override fun onDetach() {
        unregisterUploadReceiver()
        super.onDetach()
    }

    /**
     * @param name 图片文件名
     */
    fun createImageUri(name: String): Uri = Uri.fromFile(
        File(
            activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
            name
        )
    )

    private fun takePhoto(type: PhotoType) {
        // The image Uri and the launch both need the host activity, so a detached fragment does
        // nothing.
        if (activity == null) return
        // Each type writes to its own file name under the app's external Pictures folder, so each
        // capture overwrites only that type's earlier image.
        val photoPicker = PhotoRequest.of(createImageUri(type.imageName)).apply {
            setMode(0)
            photoType = type.type
        }
        // Each type uses its own request code, so a result can be traced back to the document it
        // belongs to.
        photoPicker.start(requireActivity(), OKashPhotographActivity::class.java, type.requestCode, false)

    }

    private fun setupViewModel() {
        // The overlay is shown before loading starts. LiveData hands the latest value to observers
        // added later, so a result that arrives before the observe calls below is not lost.
        setLoadingOverlay(true)
        viewModel.loadOtherPhotos()
        // On a tap, sets the permission dialog texts first and then checks for the camera; a photo
        // is taken only from the callback's onSuccess.
        val licenseAdapter = LicenseAdapter { type ->
            PermissionActivity.setRequestMessages(
                R.string.common_permission_description,
                R.string.common_permission_reapply_description
            )
            PermissionManager.getInstance().checkPermissions(
                activity,
                Permissions.cameraPermission,
                PermissionResultCallback(type, this)
            )
        }
        requireView().findViewById<RecyclerView>(R.id.rv_license).adapter = licenseAdapter
        viewModel.message.observe(this) {
            setLoadingOverlay(false)
            showErrorMsgDefault(it)
        }
        viewModel.otherPhotos.observe(this) { photoList -> updateLicenseList(licenseAdapter, photoList) }
    }



    private fun registerUploadReceiver() {
        // The action string must match the one the upload side sends, or the list is never
        // refreshed.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            uploadSuccessReceiver,
            IntentFilter("team.okash.actionphoto_upload_success_action")
        )
    }

    private fun unregisterUploadReceiver() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(uploadSuccessReceiver)
    }
}
