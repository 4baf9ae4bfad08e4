/*
 * Shows the signed-in doctor's account page: a header, the avatar, the name and title line, the
 * certification status, and entry rows that open other screens. onActivityCreated paints the view
 * from the cached doctor returned by getDoctor(). getDoctorInfo refetches on every onResume, saves
 * the result through LocalConfig and repaints. All taps go through onClick: profile taps with
 * status 0 or 2 first ask the server for the current certification status, and avatar taps capture
 * or pick an image that onActivityResult hands to setDoctorProfile for upload. Network and
 * EventBus callbacks can arrive after onDestroyView has nulled the view fields, so several of them
 * check the fragment or its views first.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.common.Constants;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.LocalPublicConfig;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.database.NoticeRecord;
import com.welrenix.doctor.entity.AuthResult;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.doctor.entity.UpdateDoctorInfoParam;
import com.welrenix.doctor.entity.WebUrlResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.service.SendAuthFileService;
import com.welrenix.doctor.utils.BaseDialog;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.doctor.view.CommonHeaderView;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.CameraUtils;
import com.welrenix.library.util.ImageUtils;

import de.greenrobot.event.EventBus;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * Acts as the click listener for the bound entry rows and as an Integer response listener, which
 * reports only non-zero error codes.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener, HttpSyncHandler.OnResponseListener<Integer>
{
	@InjectView(R.id.view_setting)
	TextView mBtnSetting;
	@InjectView(R.id.vg_userinfo)
	LinearLayout mVgUserinfo;
	@InjectView(R.id.iv_photo)
	CircleImageView mIvPhoto;
	@InjectView(R.id.tv_doctor_info)
	TextView mTvDoctorInfo;
	@InjectView(R.id.layout_info)
	LinearLayout mLayoutInfo;
	@InjectView(R.id.vgEditProfile)
	LinearLayout mVgEditProfile;
	@InjectView(R.id.view_edit_profile)
	TextView mViewEditProfile;
	@InjectView(R.id.view_income)
	TextView mViewIncome;
	@InjectView(R.id.view_my_msg)
	TextView mViewMyMsg;
	@InjectView(R.id.view_evaluate)
	TextView mViewEvaluate;
	@InjectView(R.id.vg_msg_center)
	LinearLayout mVgMsgCenter;
	@InjectView(R.id.view_msg_center)
	TextView mViewMsgCenter;
	@InjectView(R.id.vg_activity_center)
	LinearLayout mVgActivityCenter;
	@InjectView(R.id.view_activity_center)
	TextView mViewActivityCenter;
	@InjectView(R.id.vg_zimi_mall)
	LinearLayout mVgZimiMall;
	@InjectView(R.id.view_zimi_mall)
	TextView mViewZimiMall;
	@InjectView(R.id.vg_duiba_zimi)
	LinearLayout mVgDuibaZimi;
	@InjectView(R.id.view_duiba_zimi)
	TextView mViewDuibaZimi;
	@InjectView(R.id.view_feedback)
	TextView mViewFeedback;
	@InjectView(R.id.tv_activity_title)
	TextView mTvActivityTitle;
	@InjectView(R.id.img_activity_icon)
	ImageView mImgActivityIcon;
	@InjectView(R.id.tv_auth_status)
	TextView mTvAuthStatus;
	@InjectView(R.id.view_status_indi)
	View mViewStatusIndi;
	@InjectView(R.id.tv_my_msg_unread)
	TextView mTvMyMsgUnread;
	@InjectView(R.id.vg_rank)
	LinearLayout mVgRank;
	@InjectView(R.id.view_rank)
	TextView mViewRank;

	/**
	 * True while a getDoctorInfo request is outstanding; refresh skips a new fetch while it is
	 * set. Both callbacks clear it before any other check, so a detached fragment does not stay
	 * locked.
	 */
	private boolean isLoadingDoctorInfoRequest = false;

	/**
	 * Notice store; a tap on view_my_msg clears all of its data before opening the notice list.
	 */
	private NoticeRecord mRecord;
	/**
	 * Created in onCreateView and used by getDoctorInfo; the other requests build their own
	 * DoctorRequestHandler instance.
	 */
	private DoctorRequestHandler mHandler;

    private static final int REQUESTCODE_UPLOADAUTH = 1;
	/**
	 * Holds the last body from getDuiBaLoginUrl; each success callback overwrites it, with null
	 * when the result or its body is null.
	 */
	private WebUrlResult webUrlResult;

    /**
     * Fills the activity title and icon from a DoctorActivity response. A null result or body is
     * ignored. An empty title is shown as empty text.
     */
    private HttpSyncHandler.OnResponseListener<DoctorActivity> mListener = new HttpSyncHandler.OnResponseListener<DoctorActivity>()
    {
		@Override
		public void onSuccess(ResponseResult<DoctorActivity> result)
		{
			if(result == null || result.mResultResponse == null)
            {
                return;
            }
            // Null views mean onDestroyView has already run, so the callback logs and returns
            // instead of touching them.
            if(mTvActivityTitle == null || mImgActivityIcon == null)
            {
				Logger.e("DEBUG", "view is null");
                return;
            }
			mTvActivityTitle.setText(TextUtils.isEmpty(result.mResultResponse.ActivityTitle) ? "" : result.mResultResponse.ActivityTitle);
            String url = result.mResultResponse.InUserCenterIcon;
            if (!TextUtils.isEmpty(url))
            {
				AsyncImageLoader.load(result.mResultResponse.InUserCenterIcon, mImgActivityIcon);
                mImgActivityIcon.setVisibility(View.VISIBLE);
            }
            else
            {
				// With no icon URL the view becomes INVISIBLE rather than GONE, so it still keeps
				// its layout space.
				mImgActivityIcon.setVisibility(View.INVISIBLE);
            }
		}

		@Override
		public void onFailure(ResponseResult<DoctorActivity> errorResult)
		{

		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
    {
		// Passing false for attachToRoot uses the container only for layout params; the fragment
		// manager attaches the returned view.
		View view = inflater.inflate(R.layout.activity_user_center, container, false);
		// greenrobot EventBus rejects registering the same subscriber twice, so registration is
		// checked first; onDestroy unregisters.
		if(!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
        // Injection must come before the listener calls below, because the fields are null until
        // it runs.
        ButterKnife.inject(this, view);

		mVgUserinfo.setOnClickListener(this);
		mViewIncome.setOnClickListener(this);
		mViewEditProfile.setOnClickListener(this);
		mViewEvaluate.setOnClickListener(this);
		mViewMsgCenter.setOnClickListener(this);
		mViewActivityCenter.setOnClickListener(this);
		mViewZimiMall.setOnClickListener(this);
		mViewMyMsg.setOnClickListener(this);
		mIvPhoto.setOnClickListener(this);
		mViewFeedback.setOnClickListener(this);
		mViewDuibaZimi.setOnClickListener(this);
		mBtnSetting.setOnClickListener(this);
		mTvDoctorInfo.setOnClickListener(this);
		mViewRank.setOnClickListener(this);

		// These four rows start hidden, and this class sets no other visibility on them.
		mVgMsgCenter.setVisibility(View.GONE);
		mVgRank.setVisibility(View.GONE);
		mVgActivityCenter.setVisibility(View.GONE);
		mVgZimiMall.setVisibility(View.GONE);
		if (LocalConfig.getDoctor().AuthRanking != 1){
			mVgRank.setVisibility(View.GONE);
		}
		// mRecord and mHandler need the host activity, which is attached by the time onCreateView
		// runs.
		mRecord = new NoticeRecord(getActivity());
		mHandler = DoctorRequestHandler.newInstance(getActivity());
		initHeaderView(view);
		return view;
	}

	/**
	 * Sets up the shared header: the back icon is hidden, the account tab title is shown, and a
	 * fixed text label is added on the right. A tap on that right container forwards to
	 * mViewMyMsg, so the header and the row take the same view_my_msg path in onClick, including
	 * clearing notices.
	 */
	private void initHeaderView(View rooView){
		CommonHeaderView headerView = (CommonHeaderView) rooView.findViewById(R.id.commonHeaderView);
		headerView.setBackIconVisible(View.GONE);
		headerView.setTitle(R.string.tab_main_account);
		TextView msgTextView = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.textview_headerview_right, null);
		msgTextView.setText("通知");
		headerView.mActionBarVgRight.setVisibility(View.VISIBLE);
		headerView.mActionBarVgRight.addView(msgTextView);
		headerView.mActionBarVgRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mViewMyMsg.performClick();
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// getView() is already set at this point, so the cached doctor is painted before the fetch
		// started in onResume returns.
		updateDoctorView(getView(), getDoctor());
		showUserCenterActivity();
	}

	/**
	 * Public entry point for reloading the doctor. It runs only when the fragment is attached, not
	 * being removed, has a view, and has no doctor-info request pending, so repeated calls do not
	 * stack requests.
	 */
	public void refresh()
	{
		if (!isDetached() && !isRemoving() && (getView() != null))
		{
			if (!isLoadingDoctorInfoRequest)
			{
				getDoctorInfo();
			}
		}
	}

	private void showUserCenterActivity()
	{
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Fetches on every resume whatever isLoadingDoctorInfoRequest says, so returning from the
		// profile, auth or image screens shows current data.
		getDoctorInfo();
	}

	private void getDoctorInfo(){
		isLoadingDoctorInfoRequest = true;
		mHandler.getDoctorInfo(getDoctor().DoctorId, new HttpSyncHandler.OnResponseListener<Doctor>() {
			@Override
			public void onSuccess(ResponseResult<Doctor> result)
			{
				isLoadingDoctorInfoRequest = false;
				// Callbacks can arrive after the fragment is gone; when it is removing or
				// detached, no UI work is done.
				if ((!isRemoving() && !isDetached()))
				{
					// Success needs both a body and ErrorCode 0. The body is saved through
					// LocalConfig, and the view is then repainted from getDoctor() rather than
					// from the response object. Any other case, including a null result, goes to
					// handleCodeError.
					Doctor doctor = result == null ? null : result.mResultResponse;
					if (doctor != null && result.ErrorCode == 0)
					{
						LocalConfig.saveDoctor(doctor);
						updateDoctorView(getView(), getDoctor());
					}
					else
					{
						ResultHandler.handleCodeError(getActivity(), result);
					}
				}
			}

			@Override
			public void onFailure(ResponseResult<Doctor> errorResult)
			{
				isLoadingDoctorInfoRequest = false;
				if (!isRemoving() && !isDetached())
				{
					ResultHandler.handleErrorMsg(errorResult);
				}
			}
		});
	}

	@Override
	public void onDestroy()
	{
		// Stops event delivery, then cancels the requests tagged with this fragment and with
		// mListener. It then passes this fragment to MainActivity.destroyFragments before the
		// superclass runs.
		EventBus.getDefault().unregister(this);
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(this);
		DoctorRequestHandler.newInstance(getActivity()).cancelRequest(mListener);
		MainActivity.destroyFragments(this);
		super.onDestroy();
	}

	/**
	 * Reached from profile taps when the cached status is 2 or 0. It shows a loading dialog, which
	 * each callback dismisses, and asks for the current status. If that status differs from the
	 * cached one, getDoctorInfo refreshes the cache. Status 2 opens
	 * FillProfileMgrOfAuthStatusFragment in SingleFragmentActivity with the failure message;
	 * status 0 opens FillProfileMgrFragment; any other status opens nothing. Example: cached 2 and
	 * server 3 refreshes the doctor and opens no screen.
	 */
	private void getAuthFailureData()
	{
		showLoadingDialog();
        DoctorRequestHandler.newInstance(getActivity()).getAuthStatus(getDoctor().DoctorId, new HttpSyncHandler.OnResponseListener<AuthResult>()
        {
            @Override
            public void onSuccess(ResponseResult<AuthResult> result)
            {
                dismissDialog();
                AuthResult authResult = result == null ? null : result.mResultResponse;
                if (authResult != null && result.ErrorCode == 0)
                {
                    if (authResult.AttestationStatus != getDoctor().AttestationStatus)
                    {
                        getDoctorInfo();
                    }
                    if (authResult.AttestationStatus == 2)
                    {
                        Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("class_fragment", FillProfileMgrOfAuthStatusFragment.class.getName());
                        Bundle args = new Bundle();
                        args.putString("param_auth_msg", authResult.AttestationFailMessage);
						args.putBoolean("param_has_options_menu", false);
						intent.putExtra("arguments_to_fragment", args);
                        startActivity(intent);
                    }
                    else if (authResult.AttestationStatus == 0)
                    {
                        Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
                        intent.putExtra("class_fragment", FillProfileMgrFragment.class.getName());
						Bundle args = new Bundle();
						args.putBoolean("param_has_options_menu", false);
						intent.putExtra("arguments_to_fragment", args);
						startActivity(intent);
					}
                }
                else
                {
                    ResultHandler.handleCodeError(getActivity(), result);
                }
            }

            @Override
            public void onFailure(ResponseResult<AuthResult> errorResult)
            {
                dismissDialog();
                ResultHandler.handleErrorMsg(errorResult);
            }
        });
	}

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_other:
			IntentUtils.toOtherActivity(getActivity(), SettingActivity.class);
			break;
		case R.id.iv_photo:
			showCaptureDialog();
			break;
		case R.id.view_edit_profile:
		case R.id.tv_doctor_info:
		case R.id.vg_userinfo:
			// Only statuses 0 and 2 need the server check. Any other value, for example 3, opens
			// UserInfoFragment directly.
			if (2 == getDoctor().AttestationStatus || 0 == getDoctor().AttestationStatus)
			{
				getAuthFailureData();
			}
			else
			{
				Intent intent = IntentUtils.getIntent(getActivity(), SingleFragmentActivity.class);
				intent.putExtra("class_fragment", UserInfoFragment.class.getName());
				startActivity(intent);
			}
			break;
		case R.id.view_income:
			toOtherActivity(BillDetailActivity.class);
			UmengEventHandler.submitEvent(getActivity(), "dr006");
			break;
		case R.id.view_duiba_zimi:
			toDuiBa();
			break;
		case R.id.view_evaluate:
			toOtherActivity(EvaluateActivity.class);
			UmengEventHandler.submitEvent(getActivity(), "dr206");
			break;
		case R.id.view_feedback:
			IntentUtils.toFeedBackActivity(getActivity());
			UmengEventHandler.submitEvent(getActivity(), "dr210");
			break;
		case R.id.view_setting:
			toOtherActivity(SettingActivity.class);
			UmengEventHandler.submitEvent(getActivity(), "dr201");
			break;
		case R.id.view_my_msg:
			//清空通知
			mRecord.clearAllData();

			// Passes view_type 28 and a title string to NoticeListActivity, then zeroes the stored
			// unread_sys_msg count.
			Intent intent = new Intent(getActivity(), NoticeListActivity.class);
			intent.putExtra("view_type", 28);
			intent.putExtra("mTitle", getString(R.string.text_notice));
			startActivity(intent);
			LocalConfig.putInt("unread_sys_msg", 0);
			UmengEventHandler.submitEvent(getActivity(), "dr205");
			break;
		case R.id.view_msg_center:
			InfoCenterActivity.intent2Here(getActivity(), R.string.title_news_center, ShareConfig.appendDoctorIdForActivity(Constants.NEWS_CENTER_URL, true));
			UmengEventHandler.submitEvent(getActivity(), "dr208");
			break;
		case R.id.view_activity_center:
			IntentUtils.toOtherActivity(getActivity(), DoctorActivityActivity.class);
			// Zeroes unread_activity through LocalConfig and sets activity_isclicked through
			// LocalPublicConfig.
			LocalConfig.putInt("unread_activity", 0);
            LocalPublicConfig.putBool("activity_isclicked", true);
			UmengEventHandler.submitEvent(getActivity(), "dr207");
			break;
		case R.id.view_zimi_mall:
			toOtherActivity(BonusStoreActivity.class);
			UmengEventHandler.submitEvent(getActivity(), "dr209");
			break;
		case R.id.view_rank:
			RankingActivity.intent2Here(getActivity(), LocalConfig.getUserId());
			break;
		default:
			break;
		}

	}

	/**
	 * Fetches a login URL before opening anything. Only a body with ErrorCode 0 and a non-empty
	 * DuiBaUrl is handed to IntentUtils.toDuiBa; anything else goes to handleCodeError. Both
	 * callbacks dismiss the loading dialog.
	 */
	private void toDuiBa()
	{
		showLoadingDialog();
		DoctorRequestHandler.newInstance(getActivity()).getDuiBaLoginUrl(new HttpSyncHandler.OnResponseListener<WebUrlResult>()
		{
			@Override
			public void onSuccess(ResponseResult<WebUrlResult> result)
			{
				dismissDialog();
				webUrlResult = result == null ? null : result.mResultResponse;
				if(webUrlResult != null && result.ErrorCode == 0 && !TextUtils.isEmpty(webUrlResult.DuiBaUrl))
				{
					IntentUtils.toDuiBa(getActivity(), webUrlResult);
				}
				else
				{
					ResultHandler.handleCodeError(getActivity(), result);
				}
			}

			@Override
			public void onFailure(ResponseResult<WebUrlResult> errorResult)
			{
				dismissDialog();
				ResultHandler.handleErrorMsg(errorResult);
			}
		});
	}

	/**
	 * Builds the avatar source dialog from dialog_headerimg_choose. One listener serves the close,
	 * camera and gallery buttons and dismisses the dialog first, so iv_close only dismisses it.
	 */
	private void showCaptureDialog()
	{
		final BaseDialog bd = new BaseDialog(getActivity()) {

			@Override
			public int setContentView() {
				return R.layout.dialog_headerimg_choose;
			}

			@Override
			public List<Integer> setGoneViewList() {
				return null;
			}
		};

		View.OnClickListener ll = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bd.dialog.dismiss();
				int id = v.getId();
				switch (id) {
				case R.id.btn_camera:
				case R.id.btn_gallery:
					// Both sources need mounted external storage; otherwise a toast is shown and
					// no activity starts. The camera path is stored in mImgPath before capture,
					// because onActivityResult reads the capture path from there and not from the
					// returned intent.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						if (id == R.id.btn_camera) {
							mImgPath = CameraUtils.openCamera(UserCenterFragment.this, REQCODE_IMAGE_CAPTURE);
						}
						else if (id == R.id.btn_gallery)
						{
							Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							startActivityForResult(intent, REQCODE_PHOTO_GALLERY);
						}
						UmengEventHandler.submitEvent(getActivity(), "dr202");
					}
					else{
						showToast(R.string.error_no_media);
					}
					break;
				default:
					break;
				}
			}
		};
		bd.layoutView.findViewById(R.id.iv_close).setOnClickListener(ll);
		bd.layoutView.findViewById(R.id.btn_camera).setOnClickListener(ll);
		bd.layoutView.findViewById(R.id.btn_gallery).setOnClickListener(ll);
	}

	
	/**
	 * Request codes that let onActivityResult tell a gallery pick (0) from a camera capture (1).
	 */
	private final int REQCODE_PHOTO_GALLERY = 0,
			REQCODE_IMAGE_CAPTURE = 1;
	/**
	 * Path of the image to upload. CameraUtils.openCamera sets it before capture, or the gallery
	 * query sets it; setDoctorProfile reads it.
	 */
	String mImgPath;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed picks and captures are ignored.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQCODE_PHOTO_GALLERY) {
				// Resolves the picked content Uri to a file path through the DATA column of the
				// first row. The cursor is closed in finally even if the column lookup throws, and
				// a query with no row means no upload.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };

				Cursor cursor = null;
				try {
					cursor = getActivity().getContentResolver().query(
							selectedImage, filePathColumn, null, null, null);
					if (cursor != null && cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						mImgPath  = cursor.getString(columnIndex);
						setDoctorProfile();
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}

			} else if (requestCode == REQCODE_IMAGE_CAPTURE) {
				if (!TextUtils.isEmpty(mImgPath)) {
					setDoctorProfile();
				}
			}
		}
	}

	/**
	 * Uploads the chosen image as TempHead, compressed by ImageUtils.compressBitmap with the
	 * arguments 400, 400 and 80, along with the user id and department id. On ErrorCode 0 the
	 * returned doctor is saved and its head image is shown at once; a non-zero code goes to
	 * handleCodeError.
	 */
	private void setDoctorProfile(){
		showLoadingDialog();
		UpdateDoctorInfoParam param = new UpdateDoctorInfoParam();
		param.DoctorId = LocalConfig.getUserId();
		param.DepartmentId = LocalConfig.getDepId();
		if(!TextUtils.isEmpty(mImgPath)) {
			param.TempHead = ImageUtils.compressBitmap(mImgPath, 400, 400, 80);
		}

		getDoctorRequestHandler().setDoctorSubjoinInfo(param, new HttpSyncHandler.OnResponseListener<Doctor>() {
			@Override
			public void onSuccess(ResponseResult<Doctor> result) {
				dismissDialog();
				if(result.ErrorCode != 0)
				{
					ResultHandler.handleCodeError(getActivity(), result);
				}
				else
				{
					LocalConfig.saveDoctor(result.mResultResponse);
					showHeadImage(result.mResultResponse);
				}
			}

			@Override
			public void onFailure(ResponseResult<Doctor> errorResult) {
				dismissDialog();
				ResultHandler.handleErrorMsg(errorResult);
			}
		});
	}

	private void updateDoctorView(View view, Doctor doc)
	{
		// Skips painting when there is no doctor or no view, for example in a late callback after
		// onDestroyView, when getView() returns null.
		if (doc != null && view != null)
		{
			setAuthStatus(doc.AttestationStatus);
			// The name line is NickName and ProfessionTitle joined by one space; for example, X
			// and Y give "X Y".
			String docInfo = doc.NickName + " " + doc.ProfessionTitle;
			mTvDoctorInfo.setText(docInfo);
			showHeadImage(doc);
		}
	}

	private void showHeadImage(Doctor doc){
		// A non-empty TempHead takes priority over Head, so a just-uploaded image shows;
		// ic_default_doctor is the placeholder.
		AsyncImageLoader.load(TextUtils.isEmpty(doc.TempHead) ? doc.Head : doc.TempHead, mIvPhoto, R.drawable.ic_default_doctor);
	}

	/**
	 * Maps the status to an entry of auth_satus_v2 and sets the indicator's visibility. Status 3
	 * gives entry 2 with the indicator hidden; status 2 gives entry 1 with it visible; any other
	 * value, such as 0 or 1, gives entry 0 with it visible. The array needs at least three
	 * entries.
	 */
	private void setAuthStatus(int authStatus){
		String[] status = getResources().getStringArray(R.array.auth_satus_v2);
		String statusTips = status[0];
		int authIndi = View.GONE;
		if (3 == authStatus){
			statusTips = status[2];
		}
		else if (2 == authStatus) {
			statusTips = status[1];
			authIndi = View.VISIBLE;
		}
		else {
			authIndi = View.VISIBLE;
		}
		mTvAuthStatus.setText(statusTips);
		mViewStatusIndi.setVisibility(authIndi);
	}

	@Override
	public void onSuccess(ResponseResult<Integer> result)
	{
		// Only non-zero error codes are reported; a successful body is not used.
		if (result.ErrorCode != 0)
		{
			ResultHandler.handleCodeError(getActivity(), result);
		}
	}

	@Override
	public void onFailure(ResponseResult<Integer> errorResult) {

	}

	///=============================///Event

	public static class UnreadMessageEvent{
		/**
		 * Carries an add flag and one of the UNREAD_* types below.
		 */
		public UnreadMessageEvent(boolean isAdd, int type){
			mIsAdd = isAdd;
			mType = type;
		}
		public boolean mIsAdd;
		public int mType;
	}

	public static final int UNREAD_ACTIVITY = 1;
	public static final int UNREAD_SYSTEM_MSG = 2;
	public static final int UNREAD_EVALUATE = 3;
	public static final int UNREAD_FEEDBACK = 4;

	/**
	 * EventBus delivers events to onEventMainThread methods of a registered subscriber on the main
	 * thread.
	 */
	public void onEventMainThread(UnreadMessageEvent event) {
		if (event.mType == UNREAD_ACTIVITY)
		{
		}
		else if (event.mType == UNREAD_SYSTEM_MSG) {
		}
	}

	//认证状态更新
	@Deprecated
	public void onEventMainThread(SendAuthFileService.AuthStatusChangedEvent event){
		// Runs only for the current user's event and only while the views are bound. It re-reads
		// the status from the cached doctor, not from the event.
		if (event.mId == LocalConfig.getUserId() && mTvAuthStatus != null && mViewStatusIndi != null){
			setAuthStatus(getDoctor().AttestationStatus);
		}
	}
	//end Event

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulls the bound view fields; any later callback must treat them as null.
		ButterKnife.reset(this);
	}
}
