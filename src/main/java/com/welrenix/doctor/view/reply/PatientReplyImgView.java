/*
 * Row view for an image the patient sent. It inflates the image stub once, and setData runs the
 * shared patient binding before loading the image. Unlike the doctor image row, it always loads
 * from getRightImgUrl and always wires the tap, whatever the send state. The tap opens the photo
 * browser over every cursor image, positioned at this one.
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
import com.welrenix.library.util.ImageUtils;
import com.welrenix.library.util.TimeUtils;

public class PatientReplyImgView extends BasePatientReplyView {
    ImageView mImg;
    TextView mTag;

    public PatientReplyImgView(Context context) {
        super(context);
    }

    public PatientReplyImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewStub stub = (ViewStub) findViewById(R.id.viewstub_img);
        // A layout without the stub leaves mImg and mTag null.
        if (stub != null) {
            View inflateView = stub.inflate();
            mImg = (ImageView) inflateView.findViewById(R.id.img_patient_msg);
            mTag = (TextView) inflateView.findViewById(R.id.tv_tag);
        }
    }

    @Override
    public void setData(final Reply reply, Question question, final Cursor cursor) {
        super.setData(reply, question, cursor);
        final String imgUrl = ImageUtils.getRightImgUrl(reply.ImgInfo);
        AsyncImageLoader.load(imgUrl, mImg);
        // Replaced on every bind so it captures the current reply and cursor. The cursor is read
        // only when tapped.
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

        String imageTag = ImageUtils.getRightImgTag(reply.ImgTag);
        if (!TextUtils.isEmpty(imageTag)) {
            mTag.setVisibility(View.VISIBLE);
            mTag.setText(imageTag);
            String[] listTag = getContext().getResources().getStringArray(R.array.photo_tag_text);
            // Only the first five tag strings are compared, so photo_tag_text needs at least five
            // entries. A match at index i picks color photo_tag_bg<i> by name, while no match
            // keeps the previous background.
            for (int i = 0; i < 5; i++) {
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
