/*
 * Shows a doctor activity's icon and title, plus a "new" badge. After inflation,
 * ButterKnife.inject fills the three fields through the generated injector. bindData then loads
 * the icon and title, and showNewTip and hideNewTip toggle the badge.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.library.network.AsyncImageLoader;

public class UserCenterActivityView extends RelativeLayout {

    @InjectView(R.id.img_icon)
    ImageView mImgIcon;
    @InjectView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @InjectView(R.id.img_new)
    ImageView mImgNew;

    public UserCenterActivityView(Context context) {
        super(context);
    }

    public UserCenterActivityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The view is both target and source, so the ids are looked up among its own children;
        // bindData and the badge methods need this to have run.
        ButterKnife.inject(this, this);
    }

    public void bindData(DoctorActivity doctorActivity){
        // An empty icon URL skips loading, leaving the image that is already in the view;
        // otherwise ic_activity_icon is passed to the loader alongside the URL.
        if(!TextUtils.isEmpty(doctorActivity.InUserCenterIcon)){
            AsyncImageLoader.load(doctorActivity.InUserCenterIcon, mImgIcon, R.drawable.ic_activity_icon);
        }
        mTvActivityTitle.setText(doctorActivity.ActivityTitle);
        // The title text is always set, but visibility is only ever switched on here, never
        // hidden, so an empty title keeps the view's current visibility.
        if(!TextUtils.isEmpty(doctorActivity.ActivityTitle)){
            mTvActivityTitle.setVisibility(View.VISIBLE);
        }
    }

    public void showNewTip(){
        mImgNew.setVisibility(View.VISIBLE);
    }

    public void hideNewTip(){
        mImgNew.setVisibility(View.GONE);
    }
}
