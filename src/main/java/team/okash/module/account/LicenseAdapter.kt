/*
 * Shows a list of License items in a RecyclerView, where each row either prompts for a photo or
 * shows the stored image. Callers push a new list through setLicenses, which replaces the whole
 * list and redraws every row; rows are then bound by position from that list. The click callback
 * given at construction is handed to each row and fires with that row's License when its
 * placeholder view is tapped.
 */
package team.okash.module.account

import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import team.okash.android.widget.OKashAspectRatioImageView

import unnamed.License
import unnamed.R
import unnamed.inflate
import unnamed.setClickListener
import unnamed.setVisible

class LicenseAdapter(private val onItemClick: (License) -> Unit) : RecyclerView.Adapter<LicenseAdapter.ViewHolder>() {

    /**
     * Starts empty, so getItemCount returns 0 until setLicenses is called; this class only ever
     * replaces it whole.
     */
    private var licenses: List<License> = emptyList()

    override fun getItemCount(): Int {
        return licenses.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(licenses[position], onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(parent.inflate(R.layout.okash_layout_item_other_license))
    }

    fun setLicenses(licenses: List<License>) {
        this.licenses = licenses
        // A full refresh is needed because the list is swapped rather than diffed, so every
        // visible row rebinds.
        notifyDataSetChanged()
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(license: License, onItemClick: (License) -> Unit) {
            val licenseImage = license.image
            // Without a stored image the empty hint and camera icon are shown; otherwise the Base64 image is decoded and displayed
            if (licenseImage.isNullOrBlank()) {
                itemView.findViewById<TextView>(R.id.tv_empty_des).text = license.text
                itemView.findViewById<ImageView>(R.id.iv_checked).visibility = View.INVISIBLE
                itemView.findViewById<ImageView>(R.id.iv_camera_checked).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(R.id.tv_empty_des).setVisible(true)
                itemView.findViewById<ImageView>(R.id.iv_camera).setVisible(true)
                itemView.findViewById<OKashAspectRatioImageView>(R.id.iv_license).setVisible(false)
            } else {
                // license.image holds Base64 text; decoding with DEFAULT yields the bytes that
                // Glide loads into the license view.
                Glide.with(itemView.context).load(Base64.decode(licenseImage, Base64.DEFAULT))
                    .into(itemView.findViewById<OKashAspectRatioImageView>(R.id.iv_license))
                itemView.findViewById<ImageView>(R.id.iv_checked).visibility = View.VISIBLE
                itemView.findViewById<ImageView>(R.id.iv_camera_checked).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_empty_des).setVisible(false)
                itemView.findViewById<ImageView>(R.id.iv_camera).setVisible(false)
                itemView.findViewById<OKashAspectRatioImageView>(R.id.iv_license).setVisible(true)
            }
            // The listener is set on the placeholder after both branches, so empty and filled rows
            // alike report taps.
            itemView.findViewById<OKashAspectRatioImageView>(R.id.iv_license_place_holder).setClickListener {
                onItemClick(license)
            }
        }
    }
}
