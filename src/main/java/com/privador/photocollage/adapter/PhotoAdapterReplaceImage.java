/*
 * Shows a grid of photos, each loaded from its path with Picasso, with a shadow overlay whose
 * visibility follows mSelectedPhotoPositions. A tap adds the photo and its position to the two
 * selection collections, passes them to the OnPhotoSelectedListener, and then empties both
 * collections. A listener that calls getSelectedPhotos or getSelectedPhotoPaths during the
 * callback therefore sees exactly that one photo. Data comes in through setData or refreshData,
 * and only refreshData and reset tell RecyclerView to rebind.
 */
package com.privador.photocollage.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privador.photocollage.R;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.xiaopo.flying.poiphoto.datatype.Photo;
import com.xiaopo.flying.poiphoto.ui.adapter.PhotoAdapter;
import com.xiaopo.flying.poiphoto.ui.custom.SquareImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class PhotoAdapterReplaceImage extends RecyclerView.Adapter<PhotoAdapterReplaceImage.PhotoViewHolder> {
    /**
     * Uses PhotoAdapter's simple name, so this class logs under "PhotoAdapter".
     */
    private final String TAG = PhotoAdapter.class.getSimpleName();
    private List<Photo> mData;
    private int mMaxCount = 10;
    /**
     * Applied as each shadow's background on every bind; a new value from setSelectedResId shows
     * on items bound afterwards.
     */
    private int mSelectedResId = R.color.photo_selected_shadow;

    /**
     * Kept in step with mSelectedPhotoPositions: the photos are returned to callers, and the
     * positions drive the shadow in onBindViewHolder.
     */
    private ArrayList<Photo> mSelectedPhotos = new ArrayList<Photo>();

    private Set<Integer> mSelectedPhotoPositions = new HashSet<>();

    private OnSelectedMaxListener mOnSelectedMaxListener;
    private OnPhotoSelectedListener mOnPhotoSelectedListener;
    private OnPhotoUnSelectedListener mOnPhotoUnSelectedListener;

    public List<Photo> getData() {
        return mData;
    }

    /**
     * Replaces the list without notifying, so the grid keeps showing the old items until some
     * notify call.
     */
    public void setData(List<Photo> data) {
        this.mData = data;
    }

    public int getMaxCount() {
        return mMaxCount;
    }

    public void setMaxCount(int maxCount) {
        this.mMaxCount = maxCount;
    }

    public void setOnSelectedMaxListener(OnSelectedMaxListener onSelectedMaxListener) {
        this.mOnSelectedMaxListener = onSelectedMaxListener;
    }

    public void setOnPhotoSelectedListener(OnPhotoSelectedListener onPhotoSelectedListener) {
        this.mOnPhotoSelectedListener = onPhotoSelectedListener;
    }


    public void setOnPhotoUnSelectedListener(OnPhotoUnSelectedListener onPhotoUnSelectedListener) {
        this.mOnPhotoUnSelectedListener = onPhotoUnSelectedListener;
    }

    /**
     * Returns the live list, so later clears and adds are visible to the caller.
     */
    public ArrayList<Photo> getSelectedPhotos() {
        return mSelectedPhotos;
    }

    /**
     * Paths come out in selection order, and the result is empty when nothing is selected.
     */
    public ArrayList<String> getSelectedPhotoPaths() {
        ArrayList<String> selectedPhotoPaths = new ArrayList<>(mSelectedPhotos.size());
        for (Photo photo : mSelectedPhotos) {
            selectedPhotoPaths.add(photo.getPath());
        }
        return selectedPhotoPaths;
    }

    /**
     * To refresh the data
     *
     * @param data data to be refreshed
     */
    public void refreshData(List<Photo> data) {
        this.mData = data;
        mSelectedPhotos.clear();
        notifyDataSetChanged();
    }

    /**
     * Clearing both collections and rebinding every item hides every shadow.
     */
    public void reset() {
        mSelectedPhotos.clear();
        mSelectedPhotoPositions.clear();
        notifyDataSetChanged();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poiphoto_item_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(final PhotoViewHolder holder, int position) {
        // Set on every bind because holders are recycled and setSelectedResId may have changed the
        // resource.
        holder.mShadow.setBackgroundResource(mSelectedResId);
        // Visibility is only written when it differs from the wanted state. A recycled holder that
        // showed a shadow for position 3 and is now bound to unselected position 7 is hidden,
        // while a selected position is shown.
        if (!mSelectedPhotoPositions.contains(position) && holder.mShadow.getVisibility() == View.VISIBLE) {
            holder.mShadow.setVisibility(View.GONE);
        } else if (mSelectedPhotoPositions.contains(position) && holder.mShadow.getVisibility() != View.VISIBLE) {
            holder.mShadow.setVisibility(View.VISIBLE);
        }

        final String path = mData.get(position).getPath();
        Picasso.with(holder.itemView.getContext())
                .load("file:///" + path)
                .fit().centerInside()
                .into(holder.mIvPhoto, new Callback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError() {
                        // A failed load is only logged with its path; no retry or placeholder is
                        // set here.
                        Log.e(TAG, "Picasso failed load photo -> " + path);
                    }
                });
        // Selecting a photo only notifies the listener; the selection is not kept
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the bound position can be stale.
                // While a change is pending it is RecyclerView.NO_POSITION, and the tap is ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;

                    // The position and photo go into the selection before the listener runs, so
                    // getSelectedPhotos inside the callback returns this photo.
                    mSelectedPhotoPositions.add(position);
                    mSelectedPhotos.add(mData.get(position));

                    if (mOnPhotoSelectedListener != null) {
                        mOnPhotoSelectedListener.onPhotoSelected(mData.get(position), position);
                    }
                // Emptying both collections here is why getSelectedPhotos and
                // getSelectedPhotoPaths return empty lists outside the callback.
                mSelectedPhotoPositions.clear();
                mSelectedPhotos.clear();

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the adapter can be attached before data is set.
        return mData == null ? 0 : mData.size();
    }

    public void setSelectedResId(int selectedResId) {
        mSelectedResId = selectedResId;
    }


    public interface OnSelectedMaxListener {
        void onSelectedMax();
    }

    /**
     * Receives the tapped photo and its adapter position.
     */
    public interface OnPhotoSelectedListener {
        void onPhotoSelected(Photo photo, int position);
    }

    public interface OnPhotoUnSelectedListener {
        void onPhotoUnSelected(Photo photo, int position);
    }

    /**
     * Static, so holders keep no reference to the adapter; the image and shadow views are found
     * once per inflated item.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {

        SquareImageView mIvPhoto;

        View mShadow;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            mIvPhoto = itemView.findViewById(R.id.iv_photo);
            mShadow = itemView.findViewById(R.id.shadow);
        }
    }
}
