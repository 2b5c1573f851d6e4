/*
 * Runs as a no-argument function and fills the owner screen's album thumbnail with the image at
 * localPath. It then makes the thumbnail open OKashPhotoSelectionActivity for imageUri, carrying
 * the owner's camera facing and capture code. The selection result returns to the owner's
 * onActivityResult through the same request code the owner was started with.
 */
package team.okash.module.photo

import android.app.Activity
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import unnamed.PhotoSelectionBuilder
import unnamed.R
import unnamed.ViewClickUtils
import unnamed.setVisible

class ScanLocalGalleryImagesCallback(
    private val activity: Activity,
    private val localPath: String,
    private val owner: OKashPhotographActivity,
    private val imageUri: Uri?
) : Function0<Unit> {
    override fun invoke() {
        val activity = this.activity
        // Skipped once the activity is finishing or destroyed, since Glide refuses to start loads
        // for a destroyed activity.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            // Memory and disk caching are both off, so a file rewritten at the same path is
            // decoded fresh each time.
            Glide.with(activity).load(localPath).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(owner.findViewById<ImageView>(R.id.iv_album))
            val imageView = owner.findViewById<ImageView>(R.id.iv_album)
            imageView.setVisible(true)
            ViewClickUtils.setClickListener(imageView) {
                val selectionGateway = PhotoSelectionBuilder.from(imageUri!!)
                selectionGateway.setCameraFacing(owner.cameraFacing)
                selectionGateway.setCaptureCode(owner.captureCode)
                // Set before starting the selection screen so the owner's onStop does not finish
                // it meanwhile.
                owner.resultPending = true
                selectionGateway.startForResult(owner, OKashPhotoSelectionActivity::class.java, owner.getIntent().getIntExtra("request_code", 0))
            }
        }
    }
}
