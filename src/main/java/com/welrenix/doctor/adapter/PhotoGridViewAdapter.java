/*
 * Supplies grid cells that each show one focus image. A cell is inflated from item_photo_only only
 * when no recycled view is offered, and its ButterKnife-bound holder is kept in the view's tag.
 * Every call then loads the item's focusImgUrl into the holder's image through AsyncImageLoader.
 * Items come from the base class's getItem, which is given the same list as the constructor.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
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

public class PhotoGridViewAdapter extends BaseAdapter<FocusImgController.FocusImgModel> {
    private ArrayList<FocusImgController.FocusImgModel> data = new ArrayList<FocusImgController.FocusImgModel>();
    private Context context;

    public PhotoGridViewAdapter(Context context, ArrayList<FocusImgController.FocusImgModel> data) {
        super(context, data);
        this.context = context;
        this.data = data;
    }

    @Override
    public View getBaseConvertView(int position, View convertView, ViewGroup parent) {
        PhotoViewHolder holder = null;
        // A null convertView means no recycled cell is available; a recycled one already carries
        // its holder in its tag, so the lookup by id is skipped.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_photo_only, parent, false);
            holder = new PhotoViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (PhotoViewHolder) convertView.getTag();
        }
        final FocusImgController.FocusImgModel fim = getItem(position);
        // The image is loaded on every call, recycled cells included, so a reused cell is pointed
        // at the current position's URL.
        AsyncImageLoader.load(fim.focusImgUrl, holder.mImgPhoto);
        return convertView;
    }

    class PhotoViewHolder {
        @InjectView(R.id.img_photo)
        ImageView mImgPhoto;

        public PhotoViewHolder(View itemView) {
            ButterKnife.inject(this, itemView);
        }
    }
}
