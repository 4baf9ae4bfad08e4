/*
 * Shows a doctor and a patient side by side and asks the server to place a free dial between them.
 * Callers launch it through intent2Here with the phone number and either a Question or a
 * PatientInfo; header text and photos are filled only when a PatientInfo arrives under "mSubUser".
 * Pressing call sends applyFreeDial. A true reply switches the screen to its called state, starts
 * the status animation and posts a SetPhoneEvent with the number on EventBus. Any other reply ends
 * in onFailure, which toasts the server message.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.PatientInfo;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.Question;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

public class PhonePreviewActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<Boolean> {
    /** 附属家庭聊天用户基本信息表 */
    public PatientInfo mUser;

    @InjectView(R.id.img_doctor_photo)
    ImageView mImgDoctorPhoto;
    @InjectView(R.id.tv_doctor_info)
    TextView mTvDoctorInfo;
    @InjectView(R.id.img_patient_photo)
    ImageView mImgPatientPhoto;
    @InjectView(R.id.tv_patient_info)
    TextView mTvPatientInfo;
    @InjectView(R.id.tv_tel)
    TextView mTvTel;
    @InjectView(R.id.btn_call)
    Button mBtnCall;
    @InjectView(R.id.tv_tel_tip)
    TextView mTvTelTip;
    @InjectView(R.id.tv_call_status)
    TextView mTvCallStatus;

    /** 病人联系的手机号 */
    String mUserPhone;
    /**
     * Held so the status animation started in onSuccess stays referenced.
     */
    AnimationDrawable mAnimDrawable;

    public static void intent2Here(Context context, Question question, String userPhone){
        Intent intent = new Intent(context, PhonePreviewActivity.class);
        intent.putExtra("mQuestion", question);
        intent.putExtra("mUserPhone", userPhone);
        context.startActivity(intent);
    }

    public static void intent2Here(Context context, PatientInfo user, String userPhone){
        Intent intent = new Intent(context, PhonePreviewActivity.class);
        intent.putExtra("mSubUser", user);
        intent.putExtra("mUserPhone", userPhone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_preview);
        // Must follow setContentView so the injected ids resolve in this layout.
        ButterKnife.inject(this);
        mUserPhone = getIntent().getStringExtra("mUserPhone");
        mUser = getIntent().getParcelableExtra("mSubUser");
        bindData();
    }

    private void bindData(){
        if(mUser != null){
            Doctor doc = LocalConfig.getDoctor();
            mTvDoctorInfo.setText(doc.NickName + " " + doc.ProfessionTitle);
            AsyncImageLoader.load(doc.Head, mImgDoctorPhoto, R.drawable.ic_default_doctor);
            String patientName = mUser.SubNickName;
            // The sub-user name 自己 is left out of the line; any other name gets a trailing
            // full-width comma, so names A and B with info X give "A，B，X", while 自己 gives "A，X".
            if("自己".equals(patientName)){
                patientName = "";
            }else{
                patientName += "，";
            }
            mTvPatientInfo.setText(mUser.getNickName() + "，" + patientName + mUser.getPatientFormatInfo(this));
            AsyncImageLoader.load(mUser.UserHead, mImgPatientPhoto, R.drawable.ic_default_user);
        }
    }

    @OnClick(R.id.btn_call) public void callPatient(){
        // A visible mTvTel marks a call already placed by onSuccess, so further taps send nothing.
        if(mTvTel.getVisibility() == View.VISIBLE)
            return;
        Doctor doctor = getDoctor();
        showLoadingDialog(true);
        DoctorRequestHandler.newInstance(this).applyFreeDial(doctor.DoctorId, mUser.UserId, doctor.UserName, mUserPhone, this);
    }

    @Override
    public void onSuccess(ResponseResult<Boolean> result) {
        showLoadingDialog(false);
        // mResultResponse is a Boolean, unboxed here for the comparison.
        if(result.mResultResponse == true) {
            mBtnCall.setText(R.string.btn_call_success);
            mTvTelTip.setText(R.string.tip_tel_tip2);
            mTvTel.setVisibility(View.VISIBLE);
            // Index 1 of getCompoundDrawables is the top drawable, and the cast needs it to be an
            // AnimationDrawable.
            mAnimDrawable = (AnimationDrawable) mTvCallStatus.getCompoundDrawables()[1];
            mAnimDrawable.start();
            EventBus.getDefault().post(new ConversationActivity.SetPhoneEvent(mUserPhone));
            showToast(result.ErrorMessage);
        }else {
            // A false reply is routed through onFailure so both paths hide the loading dialog and
            // toast the message.
            onFailure(result);
        }
    }

    @Override
    public void onFailure(ResponseResult<Boolean> errorResult) {
        showLoadingDialog(false);
        // With a null result only the dialog is hidden.
        if(errorResult != null){
            showToast(errorResult.ErrorMessage);
        }
    }
}
