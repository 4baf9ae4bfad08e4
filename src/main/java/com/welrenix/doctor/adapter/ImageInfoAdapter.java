/*
 * Shows a grid of image thumbnails with optional colored tag labels, and opens a photo browser at
 * the tapped index. The constructor copies the original picture paths once into orgImgArray, while
 * getCount and getItem read the live list. getView recycles rows through a tag-held ViewHolder and
 * loads each thumbnail asynchronously. It then colors the tag text by matching it against a string
 * array of known tags.
 */
package com.welrenix.doctor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.BrowsePhotoActivity;
import com.welrenix.library.entity.ImageInfo;
import com.welrenix.library.network.AsyncImageLoader;

import java.util.ArrayList;

public class ImageInfoAdapter extends android.widget.BaseAdapter {
	
	Context context;
	ArrayList<ImageInfo> imageInfos;
	String[] orgImgArray;
	int mResourceId;
	String mImgTime;
	
	public ImageInfoAdapter(Context context, ArrayList<ImageInfo> imageInfos) {
		// Defaults to the item_gridphoto_selected layout and an empty image time.
		this(context, imageInfos, R.layout.item_gridphoto_selected, "");
	}
	
	public ImageInfoAdapter(Context context, ArrayList<ImageInfo> imageInfos, int resourceId, String imgTime) {
		this.imageInfos = imageInfos;
		this.context = context;
		this.orgImgArray = getImagePathArray(imageInfos);
		mResourceId = resourceId;
		mImgTime = imgTime;
	}

	@Override
	public int getCount() {
		return imageInfos.size();
	}

	@Override
	public ImageInfo getItem(int pos) {
		return imageInfos.get(pos);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int pos, View itemView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (itemView == null) {
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
			itemView = inflater.inflate(mResourceId, null);
			viewHolder = new ViewHolder(itemView);
			itemView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)itemView.getTag();
		}
		ImageInfo imageInfo = getItem(pos);
		
		initImage(viewHolder.imageView,imageInfo.thumbnail_pic);
		// A new listener is set on every bind, so a recycled view opens the browser at its current
		// pos.
		viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {		
				BrowsePhotoActivity.intent2Here(context, orgImgArray, pos, mImgTime);
			}
		});
	
		// The tag view is hidden first and only shown again when a tag is present.
		viewHolder.tvTag.setVisibility(View.GONE);
		if(!TextUtils.isEmpty(imageInfo.image_tag)){
			
			viewHolder.tvTag.setText(imageInfo.image_tag);
			viewHolder.tvTag.setVisibility(View.VISIBLE);
			setTagInfo(viewHolder.tvTag, imageInfo.image_tag);
			
		}
		
		return itemView;
		
	}
	
	private void setTagInfo(TextView view,String tag){
		
		view.setText(tag);
		view.setVisibility(View.VISIBLE);
		String[] tagList = context.getResources().getStringArray(R.array.photo_tag_text);
		// Only the first five entries of photo_tag_text are compared, so the array needs at least
		// five. A match at index i, for example 2, colors the background with photo_tag_bg2, and
		// with no match the background is not changed.
		for(int i=0;i<5;i++){
			
			if(tag.equals(tagList[i])){
				
				int resId = context.getResources().getIdentifier(context.getPackageName()+":color/photo_tag_bg"+i , null, null);
				view.setBackgroundColor(context.getResources().getColor(resId));
				break;
				
			}
			
		}
		
	}
	
	private void initImage(ImageView imgView,String url){
		
		// A null or empty URL leaves the view's current image in place; otherwise the view is
		// cleared before the async load starts.
		if(!TextUtils.isEmpty(url)){
					
			imgView.setImageBitmap(null);
			AsyncImageLoader.load(url, imgView);
			
		}
			
	}
	
	/**
	 * Index i of the result matches index i of imageInfos, which lets pos be passed straight to
	 * the browser.
	 */
	private String[] getImagePathArray(ArrayList<ImageInfo> imageInfos) {

		String[] imagePathArray = new String[imageInfos.size()];
		int i = 0;
		for (ImageInfo imageInfo : imageInfos) {
			imagePathArray[i++] = imageInfo.original_pic;
		}
		return imagePathArray;
	}
	
	private class ViewHolder{
		
		public ImageView imageView;
		public TextView tvTag;
		
		public ViewHolder(View itemView){
			
			imageView = (ImageView)itemView.findViewById(R.id.iv_photo);
			tvTag = (TextView)itemView.findViewById(R.id.tv_tag);
			
		}
		
	}

}
