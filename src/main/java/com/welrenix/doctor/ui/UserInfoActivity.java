/*
 * Shows the signed-in doctor's profile and lets the doctor open editors for specialty, profile
 * text and welcome speech. onCreate binds the views, and bindData fills them from getDoctor and
 * wires the four rows to onClick. onClick starts an editor with a request code. onActivityResult
 * then re-reads the doctor and refreshes only the section that code names. Taps on the basic-info
 * row show a dialog that points to customer service. The network callbacks hide the loading
 * dialog, then either save the returned doctor and close, or report the error.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.LocalPhotoLoader;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Acts as its own click listener for the profile rows and as the response listener for a Doctor
 * request.
 */
@Deprecated
public class UserInfoActivity extends DoctorBaseActivity implements View.OnClickListener, 
	HttpSyncHandler.OnResponseListener<Doctor>
{
	@InjectView(R.id.iv_user_head)
    CircleImageView mIvUserHead;
    @InjectView(R.id.tv_name)
    TextView mTvName;
    @InjectView(R.id.tv_department)
    TextView mTvDepartment;
    @InjectView(R.id.tv_hospital)
    TextView mTvHospital;
    @InjectView(R.id.tv_time)
    TextView mTvTime;
    @InjectView(R.id.tv_speciality)
    TextView mTvSpeciality;
    @InjectView(R.id.tv_profile)
    TextView mTvProfile;
    @InjectView(R.id.tv_speech_info)
    TextView mTvSpeechInfo;
	@InjectView(R.id.layout_welcome_speech)
	RelativeLayout mLayoutWelcomeSpeech;
	@InjectView(R.id.layout_speciality)
	RelativeLayout mLayoutSpeciality;
	@InjectView(R.id.layout_profile)
	RelativeLayout mLayoutProfile;
	@InjectView(R.id.view_basicinfo)
	RelativeLayout mViewBasicinfo;


    
    /**
     * Request codes tell onActivityResult which section to refresh once an editor returns.
     */
    private static final int REQUESTCODE_SPECIALTY = 0;
    private static final int REQUESTCODE_PROFILE = 1;
    private static final int REQUESTCODE_AUDIO = 2;
    
    /**
     * Set from getDoctor in bindData and replaced after every successful editor return, so it
     * holds the latest locally stored doctor.
     */
    Doctor mDoctor;
    
    
    private LocalPhotoLoader.OnLoadPhotoListener mListener = new LocalPhotoLoader.OnLoadPhotoListener()
	{
		@Override
		public void onLoadBegin()
		{
		}

		@Override
		public void onLoadComplete()
		{
		}
	};
	
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ButterKnife.inject(this);
        
        bindData();
    }
    
    /**
     * getDoctor must return a doctor here, because its fields are read without a null check.
     */
    private void bindData(){
    	mDoctor = getDoctor();
		mTvName.setText(mDoctor.NickName + " " + mDoctor.ProfessionTitle);
		// Joins the two department levels with a bar when the second is present: "Internal
		// Medicine" and "Cardiology" become "Internal Medicine | Cardiology". With no second
		// level, only the first is shown.
		String department = mDoctor.DepartmentNameOne;
    	if(!TextUtils.isEmpty(mDoctor.DepartmentName)){
    		department += " | " + mDoctor.DepartmentName;
    	}
    	mTvDepartment.setText(department);
    	mTvHospital.setText(mDoctor.HospitalName);
    	setWelcomeSpeech(mDoctor);
    	
    	String headUrl;
		// Same priority as on the guide screen: the temporary head image wins over Head.
		if(TextUtils.isEmpty(mDoctor.TempHead)){
			headUrl = mDoctor.Head;
		}else {
			headUrl = mDoctor.TempHead;
		}
		AsyncImageLoader.load(headUrl, mIvUserHead, R.drawable.ic_default_doctor);
    	
    	mLayoutSpeciality.setOnClickListener(this);
    	mLayoutProfile.setOnClickListener(this);
		mLayoutWelcomeSpeech.setOnClickListener(this);
		mViewBasicinfo.setOnClickListener(this);

        String specialty = mDoctor.getSpecialtyStr();
		// Empty specialty or profile text shows a prompt to add one instead of a blank line.
		mTvSpeciality.setText(TextUtils.isEmpty(specialty) ? "添加擅长" : specialty);

        String profile = mDoctor.Brief;
		mTvProfile.setText(TextUtils.isEmpty(profile) ? "添加简介" : profile);

		// The welcome-speech row is shown only when AuthClaim equals 1; any other value hides it
		// entirely.
		mLayoutWelcomeSpeech.setVisibility(mDoctor.AuthClaim == 1 ? View.VISIBLE: View.GONE);
    }

	/**
	 * A length of 0 shows the add prompt with no icon. Otherwise the length gets a suffix, so 15
	 * shows as "15's", with the sound icon on the left.
	 */
	private void setWelcomeSpeech(Doctor doctor){
		if(doctor.DoctorDesVoiceLength == 0){// 还未录制欢迎语
			mTvSpeechInfo.setText("添加欢迎语");
			mTvSpeechInfo.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}else {
			mTvSpeechInfo.setText(doctor.DoctorDesVoiceLength + "\'s");
			mTvSpeechInfo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_sound, 0, 0, 0);
		}
	}
    
    private void showInitDialog(){
    	View view = getLayoutInflater().inflate(R.layout.view_fill_profile, null);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setContentView(view);
		builder.setTitle(R.string.title_fill_profile);
		builder.setPositiveButton(R.string.btn_confirm, null);
		
		CustomDialog alert = builder.create();
		alert.show();
    }
    
    /**
     * Confirming sets the isInitProfile flag, opens MainActivity with 3, and closes this screen.
     * The back button only dismisses the dialog.
     */
    private void showTipDialog(){
    	View view = getLayoutInflater().inflate(R.layout.view_fill_profile, null);
        TextView tvMessage = (TextView) view.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.popup_info_profile1);
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(R.string.title_skip_profile);
        builder.setContentView(view);
		builder.setNegativeButton(R.string.btn_back, null);
		builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				LocalConfig.putBool("isInitProfile", true);
				MainActivity.intent2Here(UserInfoActivity.this, 3);
                finish();
			}
		});
		
		CustomDialog alert = builder.create();
		alert.show();
    }
    
    private void setDoctorProfile(){
		showLoadingDialog(true);
		UpdateDoctorInfoParam param = new UpdateDoctorInfoParam();
		param.DoctorId = LocalConfig.getUserId();
		param.DepartmentId = LocalConfig.getDepId();
    }
    
    /**
     * The back button appears only when the launching intent has no isInit extra or passes 0 for
     * it.
     */
    @Override
	protected boolean isShowBackButton()
	{
		int state = getIntent().getIntExtra("isInit", 0);
		return state == 0;
	}
    
    
    /**
     * Each editor is started with its own request code so its result reaches the right branch in
     * onActivityResult. The skip and save ids are handled here too, although bindData registers
     * this listener only on the four rows.
     */
    @Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.layout_profile:// 简介
			toOtherActivity(UserProfileActivity.class, REQUESTCODE_PROFILE);
			break;
		case R.id.btn_skip:
			showTipDialog();
			break;
		case R.id.btn_save:
			setDoctorProfile();
			break;
        case R.id.view_basicinfo:
            showModifyBasicDialog();// 提示修改请联系客服
            break;
		case R.id.layout_speciality:
			toOtherActivity(SpecialtyEdit2Activity.class, REQUESTCODE_SPECIALTY);
			break;
		case R.id.layout_welcome_speech:
			toOtherActivity(SpeechRecordActivity.class, REQUESTCODE_AUDIO);
			break;
		default:
			break;
		}
	}

	private void showModifyBasicDialog()
	{
		new CustomDialog.Builder(this).setMessage("如需修改个人资料，请联系客服协助").setPositiveButton(R.string.btn_call_service, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				IntentUtils.toFeedBackActivity(UserInfoActivity.this);
				arg0.dismiss();
			}
		}).setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				arg0.dismiss();
			}
		}).create().show();
	}
	
	/**
	 * Cancelled editors change nothing. On RESULT_OK the doctor is reloaded from getDoctor instead
	 * of the result intent, so the editor has to have stored its changes already.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK)
		{
			if (requestCode == REQUESTCODE_SPECIALTY)
			{// 擅长
				mDoctor = getDoctor();
                mTvSpeciality.setText(mDoctor.getSpecialtyStr());
			}
			else if (requestCode == REQUESTCODE_PROFILE)
			{// 简介
				mDoctor = getDoctor();
				mTvProfile.setText(mDoctor.Brief);
			}
			else if (requestCode == REQUESTCODE_AUDIO)
			{
				mDoctor = getDoctor();
				setWelcomeSpeech(mDoctor);
			}
		}
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * The loading dialog is hidden before the result is checked. A non-zero ErrorCode is passed to
	 * ResultHandler and the screen stays open. Zero saves the returned doctor to LocalConfig and
	 * closes the screen.
	 */
	@Override
	public void onSuccess(ResponseResult<Doctor> result)
	{
		showLoadingDialog(false);
		if (result.ErrorCode != 0)
		{
			ResultHandler.handleCodeError(this, result);
			return;
		}
		Doctor doctor = result.mResultResponse;
		LocalConfig.saveDoctor(doctor);
		finish();
	}


	/**
	 * Hides the loading dialog and lets ResultHandler report the failure; the screen stays open.
	 */
	@Override
	public void onFailure(ResponseResult<Doctor> errorResult)
	{
		showLoadingDialog(false);
		ResultHandler.handleErrorMsg(errorResult);
	}
}
