/*
 * Invoked as a plain function, it loads the image file at a local path into the camera activity's
 * album view and shows that view. Glide skips both memory and disk cache, so the file is read
 * fresh on each call. Tapping the thumbnail opens the photo selection screen with the camera's
 * facing, capture code and request code. Nothing happens once the host activity is finishing or
 * destroyed.
 */
package team.okash.module.photo

import android.app.Activity
import android.net.Uri
import android.widget.ImageView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.Glide
import unnamed.PhotoSelectionBuilder
import unnamed.R
import unnamed.setClickListener
import unnamed.setVisible

class ScanLocalGalleryImagesAction constructor(
        private val activity :Activity,
        private val mPerImageLocalStoragePath: String,
        private val cameraActivity: OKashCameraActivity,
        private val mImageUri: Uri?
) : () -> Unit {

    override fun invoke() {
        if(activity.isFinishing || activity.isDestroyed){
            return
        }
        Glide.with(activity)
                .load(mPerImageLocalStoragePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(
                        DiskCacheStrategy.NONE
                )
                .into(
                        cameraActivity.findViewById<ImageView>(R.id.iv_album)
                )
        cameraActivity.findViewById<ImageView>(R.id.iv_album).setVisible(true)
        cameraActivity.findViewById<ImageView>(R.id.iv_album).setClickListener {
            // mImageUri must be non-null when the thumbnail is tapped, otherwise this throws.
            val builder = PhotoSelectionBuilder.from(mImageUri!!)
            builder.setCameraFacing(cameraActivity.initialFacing)
            builder.setCaptureCode(cameraActivity.captureCode)
            builder.startForResult(
                    cameraActivity,
                    OKashPhotoSelectionActivity::class.java,
                    cameraActivity.intent.getIntExtra("request_code", 0))
        }

    }
}
