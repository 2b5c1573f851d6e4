/*
 * Shows a list of image file paths in a RecyclerView, with one square image for each path.
 * setPaths replaces the list and redraws it, and onBindViewHolder loads each image from its file
 * and hides the take-picture icon. Tapping an image passes its path and position to the listener
 * set through setListener.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import team.okash.module.photo.OKashGallerySquareImageView;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryViewHolder> {

    public LayoutInflater inflater;

    public ArrayList<String> paths = new ArrayList<>();

    public OnItemClickListener listener;

    public GalleryAdapter(Context context) {
        super();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(final GalleryViewHolder holder, final int position) {
        // Positions outside the list are skipped, so nothing is bound and no click listener is
        // set.
        if (position >= 0 && position < paths.size()) {
            holder.takePicImage.setVisibility(View.GONE);

            String path = paths.get(position);
            if (path.isEmpty()) {
                path = "";
            }
            // The path is copied into a final local so the anonymous click listener can capture
            // it.
            final String clickedPath = path;
            File file = new File(path);
            holder.image.setImageUri(file);
            // A recycled holder gets a new listener on each bind, which replaces the one from its
            // earlier position. The field listener is read at click time, so a listener set later
            // still gets the click.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onItemClick(clickedPath, position);
                }
            });
        }
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself.
        final View view = inflater.inflate(R.layout.okash_item_gallery_image, parent, false);
        return new GalleryViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    public class GalleryViewHolder extends RecyclerView.ViewHolder {

        public OKashGallerySquareImageView image;
        /** Take picture icon */
        public ImageView takePicImage;

        public GalleryViewHolder(View view) {
            super(view);
            image = (OKashGallerySquareImageView) view.findViewById(R.id.gallery_image);
            RelativeLayout rl_select_img = (RelativeLayout) view.findViewById(R.id.rl_select_image);
            ImageView isSelectedIcon = (ImageView) view.findViewById(R.id.image_has_selected);
            takePicImage = (ImageView) view.findViewById(R.id.iv_take_pic);
        }
    }

    /**
     * Set data sources
     * @param paths image paths, may be null
     */
    public void setPaths(List<String> paths) {
        // The list is cleared before the null check, so a null argument leaves the adapter empty.
        this.paths.clear();
        // notify data set change.
        notifyDataSetChanged();

        if(paths == null){
            // a null list is treated as empty.
            paths = new ArrayList<>();
        }
        // The references are copied into this adapter's own list, so later changes to the caller's
        // list are not shown until setPaths is called again.
        this.paths.addAll(paths);
        // notify data set change.
        notifyDataSetChanged();
    }

    /**
     * A null listener is allowed, and clicks are then ignored.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * item click listener
     */
    public interface OnItemClickListener {

        /**
         * @param path Selected Path
         * @param position index Position
         */
        void onItemClick(String path, int position);

    }

}
