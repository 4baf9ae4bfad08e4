/*
 * Row view for an image the doctor sent. It inflates the image stub once and keeps the image and
 * tag views. setData first runs the shared doctor binding. It then loads either the uploaded image
 * or the local file, depending on send state, and wires a tap that opens the photo browser over
 * every image in the cursor. Finally it shows the image tag, with a background color chosen by the
 * tag's position in photo_tag_text.
 */
package com.welrenix.doctor.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.ui.BrowsePhotoActivity;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.Reply;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.provider.ActionStateEnum;
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.TimeUtils;

public class DoctorReplyImgView extends BaseDoctorReplyView {
    ImageView mImg;
    TextView mTag;

    public DoctorReplyImgView(Context context) {
        super(context);
    }

    public DoctorReplyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_img);
        // The stub is absent if the layout lacks it, leaving mImg and mTag null, and setData would
        // then fail.
        if (stub != null) {
            View inflateView = stub.inflate();
            mImg = (ImageView) inflateView.findViewById(R.id.img_patient_msg);
            mTag = (TextView) inflateView.findViewById(R.id.tv_tag);
        }
    }

    @Override
    public void setData(final Reply reply, final Question question, final Cursor cursor) {
        super.setData(reply, question, cursor);
        
        // Only a completed upload has a remote image.
        if (reply.DBState == ActionStateEnum.COMPLETE.getValue()) {
			final String imgUrl = ImageUtils.getRightImgUrl(reply.ImgInfo);
	        AsyncImageLoader.load(imgUrl, mImg);
	        // The tap is ignored while audio is recording. The cursor is read at tap time, so the
	        // browser sees the list as it is then. The photo's date shows as year-month-day.
	        mImg.setOnClickListener(new OnClickListener() {
	            @Override
	            public void onClick(View view) {
	                if (!isRecordingAudio()) {
	                    String[] imgsArray = getImageUrlFromCursor(cursor);
	                    BrowsePhotoActivity
	                    	.intent2Here(getContext(), 
	                    			imgsArray, 
	                    			getImageUrlIndex(imgsArray, imgUrl),
	                    			TimeUtils.formatTime(reply.CreateTime, "yyyy-MM-dd"));
	                }
	            }
	        });
		} else {
			// Until the send completes, ImgInfo is a local path, so it is loaded as a file URI.
			// Taps are disabled so a recycled row does not open the previous image.
			String filePath = "file://" + reply.ImgInfo;
			AsyncImageLoader.load(filePath, mImg);
			mImg.setOnClickListener(null);
		}

        String imageTag = ImageUtils.getRightImgTag(reply.ImgTag);
        if (!TextUtils.isEmpty(imageTag)) {
            mTag.setVisibility(View.VISIBLE);
            mTag.setText(imageTag);
            String[] listTag = getContext().getResources().getStringArray(R.array.photo_tag_text);
            // Only the first five entries of photo_tag_text are compared, so the array needs at
            // least five items. A match at index i uses color photo_tag_bg<i>, looked up by name.
            // For example, a match at index 2 gives photo_tag_bg2.
            for (int i = 0; i < 5; i++) {
                // With no match, the background stays as an earlier bind left it.
                if (imageTag.equals(listTag[i])) {
                    mTag.setBackgroundColor(getContext().getResources().getColor(getContext().getResources().getIdentifier(getContext().getPackageName() + ":color/photo_tag_bg" + i, null, null)));
                    break;
                }
            }        
        } else {
            mTag.setVisibility(View.GONE);
        }
    }
}
