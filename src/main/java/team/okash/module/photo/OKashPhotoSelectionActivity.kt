/*
 * Shows the device's JPEG, PNG and GIF images in a four-column grid and lets the user narrow the
 * grid to one folder through a list that slides up from the bottom. onCreate sets up both
 * adapters, reads the capture arguments, wires the listeners and animations, then starts a
 * MediaStore scan on the disk IO executor. The scan fills allImagePaths, dirPaths and dirImageMap
 * in the background and signals the main thread through dispatchScanResult codes. Tapping an image
 * opens OKashPhotoPreviewActivity for a result, and an OK result is passed back to this activity's
 * caller.
 */
package team.okash.module.photo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import androidx.activity.viewModels
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import kotlinx.android.synthetic.main.okash_activity_photo_selection.*
import team.okash.utils.showToast
import unnamed.AppExecutors
import unnamed.BaseLayoutActivity
import unnamed.getRealPathFromUri
import unnamed.GalleryAdapter
import unnamed.GalleryItem
import unnamed.GalleryNameAdapter
import unnamed.GridSpacingItemDecoration
import unnamed.PhotoSelectionViewModel
import unnamed.R
import unnamed.isDebug
import unnamed.log
import unnamed.postOnMainThread
import unnamed.setClickListener

class OKashPhotoSelectionActivity : BaseLayoutActivity(R.layout.okash_activity_photo_selection) {

    /**
     * These three values come from saved state or from the launching intent; only captureCode is
     * passed on to the preview screen.
     */
    private var cameraFacing = 0
    private var outputUri: Uri? = null
    private var captureCode = 0
    private val viewModel: PhotoSelectionViewModel by viewModels()

    lateinit var appExecutors: AppExecutors
    private var showAnimation: TranslateAnimation? = null
    private var hideAnimation: TranslateAnimation? = null
    private var imageAdapter: GalleryAdapter? = null
    private var galleryNameAdapter: GalleryNameAdapter? = null

    /**
     * Filled by scanImages on a background thread and read on the main thread in
     * dispatchScanResult; after a successful scan, dirPaths starts with the all-pictures label, so
     * its indices line up with the folder adapter's items.
     */
    private val allImagePaths = arrayListOf<String>()
    private val dirPaths = arrayListOf<String>()
    private val dirImageMap = hashMapOf<String, ArrayList<String>>()
    private val galleryItems = arrayListOf<GalleryItem>()


    /**
     * Show slides the list from one own height below into place; hide slides it back down by one
     * height; both take 200 ms.
     */
    private fun initAnimations() {
        showAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            1f,
            Animation.RELATIVE_TO_SELF,
            0f
        )
        showAnimation!!.duration = 200
        hideAnimation = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 0f,
            Animation.RELATIVE_TO_SELF, 1f
        )
        hideAnimation!!.duration = 200
    }

    private fun initListener() {
        // Toggles the folder list; showAnimation is read only when clicked, so building it after
        // this listener is set still works.
        tv_select_all_gallery.setOnClickListener {
            if (rl_all_gallery_name.visibility == View.VISIBLE) {
                hideGalleryList()
            } else {
                rl_all_gallery_name.startAnimation(showAnimation)
                rl_all_gallery_name.visibility = View.VISIBLE
            }
        }

        //gallery的名字选择
        galleryNameAdapter?.setOnItemClickListener(object : GalleryNameAdapter.OnSelectedListener {
            // index selects from dirPaths, which matches galleryItems order; an empty folder still
            // clears the grid and shows a toast, then the list hides itself 150 ms later through
            // code 2001.
            override fun OnSelected(index: Int, dirFileName: String) {
                galleryNameAdapter?.setSelected(index)
                tv_select_all_gallery.text = dirFileName
                val dirPath = dirPaths[index]
                val picPaths = dirImageMap[dirPath]
                if (picPaths == null || picPaths.size == 0)
                    showToast(getString(R.string.okash_select_picture_no_img))
                gallery_recyclerview.scrollToPosition(0)
                imageAdapter?.setPaths(picPaths)
                postOnMainThread(150) {
                    dispatchScanResult(2001)
                }
            }
        })
        rl_all_gallery_name.setClickListener {
            hideGalleryList()
        }
        imageAdapter?.setListener(object : GalleryAdapter.OnItemClickListener{
            override fun onItemClick(imageLocalPath: String, position: Int) {
                val intent = Intent(this@OKashPhotoSelectionActivity, OKashPhotoPreviewActivity::class.java)
                intent.putExtra("extra_output_path", imageLocalPath)
                intent.putExtra("capture_code", captureCode)
                // The request code is the launching intent's "request_code" extra, 0 if absent;
                // the preview's answer arrives in onActivityResult.
                startActivityForResult(intent, getIntent().getIntExtra("request_code", 0))
            }
        })
        // consume touches so they don't reach the views underneath
        rl_bottom.setOnTouchListener { _: View?, _: MotionEvent? -> true }
    }

    private fun hideGalleryList() {
        rl_all_gallery_name.startAnimation(hideAnimation)
        rl_all_gallery_name.visibility = View.GONE
    }

    /**
     * Saved state wins over the intent, so a recreated activity keeps the values it had before,
     * not the original extras.
     */
    private fun restoreArguments(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            cameraFacing = savedInstanceState.getInt("camera_facing", 0)
            outputUri = savedInstanceState.getParcelable("outputUri")
            captureCode = savedInstanceState.getInt("capture_code", 0)
        } else {
            val intent = intent
            if (intent != null) {
                cameraFacing = intent.getIntExtra("camera_facing", 0)
                outputUri = intent.getParcelableExtra("outputUri")
                captureCode = intent.getIntExtra("capture_code", 0)
            }
        }
        getRealPathFromUri(this, outputUri)
    }

    private fun loadImages() {
       // Any failure while checking storage or queueing the scan is logged rather than thrown.
       try {
           checkStorageAndLoad(this)

       }catch (e: Exception){
            log(e)
        }
    }

    private fun checkStorageAndLoad(activity: Activity) {
        // Without mounted external storage no scan runs and no result code is posted, so the grid
        // stays empty.
        if (Environment.getExternalStorageState() != Environment.MEDIA_MOUNTED) {
            showToast(activity.getString(R.string.okash_select_picture_no_storage))
            return
        }
        appExecutors.getDiskIO().execute {
            scanImages(
                activity
            )
        }
    }

    private fun scanImages(activity: Activity) {
        try {
            val imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            val contentResolver = activity.contentResolver
            // Only three MIME types, newest DATE_TAKEN first, so allImagePaths and every folder
            // list keep newest-first order.
            val mCursor = contentResolver.query(
                imageUri,
                null,
                MediaStore.Images.Media.MIME_TYPE + " in ( ? , ? , ? )  ",
                arrayOf("image/jpeg", "image/png", "image/gif"),
                MediaStore.Images.Media.DATE_TAKEN + " desc"
            )

            // Cleared first so a repeated scan does not append duplicates.
            allImagePaths.clear()
            dirPaths.clear()
            dirImageMap.clear()
            if (mCursor != null) {
                while (mCursor.moveToNext()) {
                    val path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA))
                    // Rows whose path has no parent directory are skipped entirely.
                    val dirPath = File(path).parentFile?.absolutePath ?: continue
                    allImagePaths.add(path)
                    // Folders keep first-seen order. Example: rows /a/1.jpg, /b/2.jpg, /a/3.jpg
                    // give dirPaths [/a, /b] and dirImageMap /a to [1.jpg, 3.jpg], /b to [2.jpg].
                    if (!dirPaths.contains(dirPath)) {
                        dirPaths.add(dirPath)
                    }
                    val list = if (dirImageMap.containsKey(dirPath)) dirImageMap[dirPath] else arrayListOf<String>()
                    list!!.add(path)
                    dirImageMap[dirPath] = list
                }
                mCursor.close()
                // Code 1001 needs at least one image; an empty result or a null cursor both give
                // 1002.
                if (allImagePaths.size > 0) {
                    dispatchScanResult(1001)
                } else {
                    dispatchScanResult(1002)
                }
            } else {
                dispatchScanResult(1002)
            }
        }catch (e: java.lang.Exception){
            log(e)
        }
    }

    /**
     * Codes: 1001 fills the grid and folder list, 1002 shows the empty state, 2001 hides the
     * folder list. Work runs on the main thread and is dropped once the activity is finishing or
     * destroyed, since its views may be gone.
     */
    private fun dispatchScanResult(what: Int) {
        postOnMainThread {
            if(isFinishing || isDestroyed){
                return@postOnMainThread
            }

            when(what){
                1001 -> {
                    galleryItems.clear()
                    imageAdapter?.setPaths(allImagePaths)
                    val allPictureName = getString(R.string.okash_select_picture_all_pictures)
                    // The localized label becomes a map key whose value is the allImagePaths list
                    // itself, not a copy.
                    dirImageMap[allPictureName] = allImagePaths
                    dirPaths.add(0, allPictureName)

                    for (dirPath in dirPaths) {
                        // Each map list gets a path as soon as it is created and 1001 needs at
                        // least one image, so get(0) finds a first path here. With the example
                        // above, items are (all, 3), (/a, 2), (/b, 1).
                        val first = dirImageMap[dirPath]?.get(0)
                        galleryItems.add(GalleryItem(dirImageMap[dirPath]?.size ?: 0, first.orEmpty(), dirPath))
                    }

                    galleryNameAdapter?.setItems(galleryItems)
                    tv_select_all_gallery.isClickable = true
                }
                2001 -> hideGalleryList()
                1002 -> {
                    tv_select_all_gallery.isClickable = false
                    gallery_recyclerview.visibility = View.GONE
                    showToast(getString(R.string.okash_select_picture_no_img))
                }
                else -> if (isDebug()) {
                    throw IllegalStateException("should never happen")
                }
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Adapters must exist before initListener, because it attaches listeners through safe
        // calls that would otherwise do nothing.
        imageAdapter = GalleryAdapter(this)
        gallery_recyclerview.itemAnimator =DefaultItemAnimator()
        gallery_recyclerview.adapter = imageAdapter
        gallery_recyclerview.layoutManager = GridLayoutManager(this,4)
        gallery_recyclerview.addItemDecoration(GridSpacingItemDecoration(1))

        galleryNameAdapter = GalleryNameAdapter(this)
        gallery_name_recyclerview.itemAnimator = DefaultItemAnimator()
        gallery_name_recyclerview.adapter = galleryNameAdapter
        gallery_name_recyclerview.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        iv_back.setClickListener {
            onBackPressed()
        }

        // Arguments are restored before the scan; the scan itself returns at once because it runs
        // on the executor.
        restoreArguments(savedInstanceState)
        initListener()
        initAnimations()
        loadImages()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Keys match those read in restoreArguments.
        outState.putInt("camera_facing", cameraFacing)
        outState.putParcelable("outputUri", outputUri)
        outState.putInt("capture_code", captureCode)
        super.onSaveInstanceState(outState)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // An OK result from the preview is passed on with its data and closes this screen; any
        // other result leaves the user on the grid.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, data)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }
}
