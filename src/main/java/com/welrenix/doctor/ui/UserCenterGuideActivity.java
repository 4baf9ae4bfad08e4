/*
 * Shows a one-time overlay with the current doctor's photo, name, title, hospital and department.
 * isShowed lets callers check whether the guide has appeared and records it as shown in the same
 * call. intent2Here opens the screen without a transition. onCreate binds the views, fills them
 * from the locally stored doctor, and closes the screen on any tap on the root view.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.LocalPublicConfig;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserCenterGuideActivity extends BaseGuideActivity
{
    @InjectView(R.id.iv_photo)
    CircleImageView mIvPhoto;
    @InjectView(R.id.tv_status)
    TextView mTvStatus;
    @InjectView(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @InjectView(R.id.tv_hospital_info)
    TextView mTvHospitalInfo;

    public static void intent2Here(Activity context)
    {
        Intent intent = new Intent(context, UserCenterGuideActivity.class);
        context.startActivity(intent);
        // Passing zero for both animations makes the overlay appear in place with no transition.
        context.overridePendingTransition(0, 0);
    }

    /**
     * Checking also marks the guide as shown. When the key holds no stored value, this returns
     * false and stores the class name under the key, so every later call returns true.
     */
    public static boolean isShowed()
    {
        boolean result = true;
        String key = UserCenterGuideActivity.class.getName();
        if("".equals(LocalPublicConfig.getString(key, "")))
        {
            result = false;
            LocalPublicConfig.putString(key, key);
        }

        return result;
    }

    private void updateDoctorView(Doctor doc)
    {
        if(null == doc){
            return;
        }
        // A doctor with NickName "Li" and ProfessionTitle "Chief" shows as "Li Chief"; the
        // hospital line joins hospital and department the same way.
        String doctorInfo = doc.NickName + " " + doc.ProfessionTitle;
        mTvDoctorInfo.setText(doctorInfo);
        mTvHospitalInfo.setText(doc.HospitalName + " " + doc.DepartmentName);
        // The temporary head image takes priority; the stored Head is loaded only when TempHead is
        // empty. The default doctor icon serves as the placeholder.
        if(!TextUtils.isEmpty(doc.TempHead)){
            AsyncImageLoader.load(doc.TempHead, mIvPhoto, R.drawable.ic_default_doctor);
        }else {
            AsyncImageLoader.load(doc.Head, mIvPhoto, R.drawable.ic_default_doctor);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercenterguide);
        ButterKnife.inject(this);
        // A tap anywhere on the root view dismisses the guide.
        findViewById(R.id.view_root).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Views must be injected before this call, because updateDoctorView writes into them. A
        // null doctor leaves the layout's defaults in place.
        updateDoctorView(LocalConfig.getDoctor());
    }
}
