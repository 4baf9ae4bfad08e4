/*
 * Feeds a RecyclerView with focus images. onCreateViewHolder inflates item_photo_only into a
 * holder whose image view ButterKnife binds. onBindViewHolder loads the item's focusImgUrl into
 * that image and attaches a click handler. Clicks go to the listener registered through
 * setOnItemClickListener, if one is set, along with the whole list, the tapped item and its
 * position.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.controller.FocusImgController;
import com.welrenix.library.network.AsyncImageLoader;

import java.util.ArrayList;

public class PhotoRecylerAdapter extends RecyclerView.Adapter<PhotoRecylerAdapter.PhotoViewHolder> {
    private Context context;
    private ArrayList<FocusImgController.FocusImgModel> data = new ArrayList<FocusImgController.FocusImgModel>();
    private OnItemClickListener onItemClickListener;

    public PhotoRecylerAdapter(Context context, ArrayList<FocusImgController.FocusImgModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView asks for no rows instead of calling
        // size() on null.
        return data == null ? 0 : data.size();
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_photo_only, parent, false);
        return new PhotoViewHolder(item);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        final FocusImgController.FocusImgModel fim = data.get(position);
        AsyncImageLoader.load(fim.focusImgUrl, holder.mImgPhoto);
        // Each bind replaces the image's click handler. The new handler captures this bind's item
        // and position and reads onItemClickListener only when tapped, so a listener registered
        // after binding still receives clicks.
        holder.mImgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(data, fim, position);
                }
            }
        });
    }

    class PhotoViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.img_photo)
        ImageView mImgPhoto;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Receives the adapter's whole list as well as the tapped item and its index, so the handler
     * can work with the rest of the items.
     */
    public interface OnItemClickListener {
        void onItemClick(ArrayList<FocusImgController.FocusImgModel> data, FocusImgController.FocusImgModel item, int position);
    }
}
