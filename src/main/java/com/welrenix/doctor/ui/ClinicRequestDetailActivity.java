/*
 * Shows one clinic visit request, lets the doctor accept it, view its photos or share it. onCreate
 * reads the organization and demand ids from the launching intent. It may first fill the request
 * card from a parcelled ClinicRequestInfo. It then calls loadDetailData, which sends a network
 * request with this activity as the listener. onSuccess or onFailure then either closes the screen
 * or fills in the name, description, images and confirm button. mClinicRequestInfo holds the
 * latest server result; the click handlers and toShare read it, and toShare does nothing until it
 * is set.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.entity.ClinicRequestInfo;
import com.welrenix.doctor.entity.GetClinicRequestDetailInfoParam;
import com.welrenix.doctor.entity.GetClinicRequestInfoParam;
import com.welrenix.doctor.entity.InviteInfoResult;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.ShareUrlUtils;
import com.welrenix.doctor.view.ClinicDetailView;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.NetConfig;
import com.welrenix.library.view.LoadStatusView;

/**
 * Acts as its own network response listener and as the click listener for the image group and the
 * confirm button.
 */
public class ClinicRequestDetailActivity extends DoctorBaseActivity implements HttpSyncHandler.OnResponseListener<ClinicRequestInfo>, View.OnClickListener
{
    @InjectView(R.id.vg_vg) View mVgVg;
    @InjectView(R.id.view_loadstatus) LoadStatusView mViewLoadstatus;
    @InjectView(R.id.vg_clinic_brief) View mVgClinicBrief;
    @InjectView(R.id.tv_clinic_brief) TextView mTvClinicBrief;
    @InjectView(R.id.btn_intro_col) ImageView mBtnIntroCol;
    @InjectView(R.id.btn_confirm) Button mBtnConfirm;
    @InjectView(R.id.tv_clinic_name) TextView mTvClinicName;
    @InjectView(R.id.iv_clinic_img) ImageView mIvClinicImg;
    @InjectView(R.id.tv_img_count) TextView mTvImgCount;
    @InjectView(R.id.vg_img) FrameLayout mVgImg;
    @InjectView(R.id.iv_clinic_bg) ImageView mIvClinicBg;
    @InjectView(R.id.iv_failure) ImageView mIvFailure;
    @InjectView(R.id.view_clinic_item) ClinicDetailView mClinicRequestItem;

    public static final String EXTRA_CLINIC_REQUEST_INFO = "mClinicRequestInfo";

    public static final String EXTRA_ORGANIZTIONID = "EXTRA_ORGANIZTIONID";

    public static final String EXTRA_ORGDEMANDID = "EXTRA_ORGDEMANDID";

    /**
     * These ids identify the request being shown. They come from the parcelled info when present,
     * otherwise from the int extras, which default to 0 when absent.
     */
    private int OrganiztionId,OrgDemandId;
    /**
     * Set only in onSuccess from the server response; stays null until a successful load.
     */
    private ClinicRequestInfo mClinicRequestInfo;

    /**
     * Starts the screen for a result with request code 0, so the calling activity can react when
     * this one finishes with RESULT_OK.
     */
    public static void intent2Here(Activity context, ClinicRequestInfo clinicRequestInfo)
    {
        Intent intent=new Intent(context,ClinicRequestDetailActivity.class);
        intent.putExtra(EXTRA_CLINIC_REQUEST_INFO, clinicRequestInfo);
        context.startActivityForResult(intent, 0);
    }
    /**
     * Passes only the two ids, and starts the screen without asking for a result. The card stays
     * empty until the detail request returns.
     */
    public static void intent2Here(Context context, int OrganiztionId, int OrgDemandId)
    {
        Intent intent=new Intent(context,ClinicRequestDetailActivity.class);
        intent.putExtra(EXTRA_ORGANIZTIONID, OrganiztionId);
        intent.putExtra(EXTRA_ORGDEMANDID, OrgDemandId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clinic_request_detail);
        ButterKnife.inject(this);
        // Both containers stay hidden until onSuccess decides what to show. The image group stays
        // hidden for good when the request has no images.
        mVgVg.setVisibility(View.INVISIBLE);
        mVgImg.setVisibility(View.INVISIBLE);
        final View view=findViewById(R.id.v_test);
        ViewTreeObserver vto=view.getViewTreeObserver();
        // The width of v_test is only known after the first layout pass, so it is read inside a
        // global layout callback rather than directly in onCreate.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                // The listener removes itself on the first callback, so the width is passed to the
                // card only once. The older removal method is used below API 16.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else
                {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int w=view.getWidth();
                Log.e("DEBUG", "ww:  "+w);
                mClinicRequestItem.onResume(w);
            }
        });
        // When a parcelled request is present, the card shows it at once and its ids drive the
        // detail request. Otherwise only the raw ids from the second intent2Here overload are
        // available.
        ClinicRequestInfo clinicRequestInfo=(ClinicRequestInfo) getIntent().getParcelableExtra(EXTRA_CLINIC_REQUEST_INFO);
        if (clinicRequestInfo != null)
        {
            OrganiztionId=clinicRequestInfo.OrganiztionId;
            OrgDemandId=clinicRequestInfo.OrgDemandId;
            mClinicRequestItem.bindData(clinicRequestInfo,true);
        }
        else
        {
            OrganiztionId=getIntent().getIntExtra(EXTRA_ORGANIZTIONID,0);
            OrgDemandId=getIntent().getIntExtra(EXTRA_ORGDEMANDID, 0);
        }

        loadDetailData();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    /**
     * Builds the detail query from the current doctor's id, the coordinates kept in the
     * application's list query parameter, and this screen's two ids. If the application holds no
     * such parameter, no request is sent, and the loading view is not shown.
     */
    private void loadDetailData()
    {
        GetClinicRequestInfoParam getClinicRequestInfoParam=SkinApplication.getInstance()
                .getGetClinicRequestInfoParam();
        if(getClinicRequestInfoParam != null)
        {
            GetClinicRequestDetailInfoParam getClinicRequestDetailInfoParam=new GetClinicRequestDetailInfoParam();
            getClinicRequestDetailInfoParam.DoctorId=getDoctor().DoctorId;
            getClinicRequestDetailInfoParam.Latitude=getClinicRequestInfoParam.Latitude;
            getClinicRequestDetailInfoParam.Longitude=getClinicRequestInfoParam.Longitude;
            getClinicRequestDetailInfoParam.OrganiztionId=OrganiztionId;
            getClinicRequestDetailInfoParam.OrgDemandId=OrgDemandId;
            mViewLoadstatus.showLoadingStatus();
            getDoctorRequestHandler().getOrganizationInfoDoc(getClinicRequestDetailInfoParam, this);
        }
    }

    @Override
    public void onSuccess(ResponseResult<ClinicRequestInfo> result)
    {
        mViewLoadstatus.setVisibility(View.GONE);
        // A positive ErrorCode inside a successful response is routed to onFailure, so both paths
        // share one error handling.
        if(result.ErrorCode > 0)
        {
            this.onFailure(result);
        }
        else
        {
            mVgVg.setVisibility(View.VISIBLE);
            mClinicRequestInfo=result.mResultResponse;
            if(mClinicRequestInfo != null)
            {
                // When AuditStatus is 2 and IsResponse is 0, the screen shows a toast and closes
                // with RESULT_OK instead of rendering the request.
                if(mClinicRequestInfo.AuditStatus== 2
                        && mClinicRequestInfo.IsResponse==0)
                {
                    showToast("机构需求已被他人应邀");
                    setResult(RESULT_OK);
                    finish();
                }
               else {
                    mClinicRequestItem.bindData(mClinicRequestInfo,true);
                    bindOrgBriefInfo(mClinicRequestInfo);
                    mTvClinicName.setText(mClinicRequestInfo.OrganiztionName);
                    // A null image array is treated like an empty one. With three URLs, the count
                    // shows "3", the background loads URL 0 and the thumbnail loads URL 1. With a
                    // single URL, both load URL 0.
                    int length=mClinicRequestInfo.ImageUrlArr == null ? 0 : mClinicRequestInfo.ImageUrlArr.length;
                    if(length > 0)
                    {
                        // The failure marker appears and the background bitmap is cleared when the
                        // first image fails or is cancelled. The marker hides once it loads.
                        AsyncImageLoader.load(mClinicRequestInfo.ImageUrlArr[0], mIvClinicBg, new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason)
                            {
                                deal();
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view)
                            {
                                deal();
                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
                            {
                                mIvFailure.setVisibility(View.GONE);
                            }

                            private void deal()
                            {
                                mIvFailure.setVisibility(View.VISIBLE);
                                mIvClinicBg.setImageBitmap(null);
                            }
                        });
                        mVgImg.setVisibility(View.VISIBLE);
                        mTvImgCount.setText(mClinicRequestInfo.ImageUrlArr.length + "");
                        if(length >= 2)
                        {
                            AsyncImageLoader.load(mClinicRequestInfo.ImageUrlArr[1], mIvClinicImg);
                        }
                        else
                        {
                            AsyncImageLoader.load(mClinicRequestInfo.ImageUrlArr[0], mIvClinicImg);
                        }
                        // The image group becomes clickable only when at least one URL exists. The
                        // else branch makes it unclickable and shows the failure marker.
                        mVgImg.setClickable(true);
                        mVgImg.setOnClickListener(this);
                    }
                    else
                    {
                        mVgImg.setVisibility(View.INVISIBLE);
                        mVgImg.setClickable(false);
                        mIvFailure.setVisibility(View.VISIBLE);
                    }
                    mBtnConfirm.setOnClickListener(this);
                    mBtnConfirm.setVisibility(View.VISIBLE);
                    // An IsResponse of 1 disables the button and relabels it. Any other value
                    // leaves it enabled with its layout text.
                    if(mClinicRequestInfo.IsResponse == 1)
                    {
                        mBtnConfirm.setEnabled(false);
                        mBtnConfirm.setText("我已应邀");
                    }
                    else
                    {
                        mBtnConfirm.setEnabled(true);
                    }
                }
            }
        }
    }

    /**
     * Hides the brief block when the description is null or empty. Otherwise it may collapse the
     * text to three lines and add a toggle to expand it.
     */
    private void bindOrgBriefInfo(ClinicRequestInfo clinicRequestInfo)
    {
        if(TextUtils.isEmpty(clinicRequestInfo.Description))
        {
            mVgClinicBrief.setVisibility(View.GONE);
        }
        else
        {
            mVgClinicBrief.setVisibility(View.VISIBLE);
            // The text first gets room for four lines so that getLineCount can show whether it
            // runs past three. Only then is it cut back to three and the toggle shown.
            mTvClinicBrief.setMaxLines(4);
            mTvClinicBrief.setText(clinicRequestInfo.Description);
            if(mTvClinicBrief.getLineCount() > 3)
            {
                mTvClinicBrief.setMaxLines(3);
                mBtnIntroCol.setVisibility(View.VISIBLE);
                mBtnIntroCol.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v)
                    {
                        // The view's tag holds whether the text is currently expanded. A missing
                        // tag counts as false. First click: bl is false, so the tag becomes true,
                        // the text shows all its lines and the toggle is selected. Second click:
                        // bl is true, so it goes back to three lines and unselected.
                        Object object=v.getTag();
                        if(object == null)
                        {
                            v.setTag(false);
                        }
                        Boolean bl=(Boolean) v.getTag();
                        v.setTag(!bl);
                        mTvClinicBrief.setMaxLines(bl ? 3 : Integer.MAX_VALUE);
                        v.setSelected(bl ? false : true);
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.vg_img:
            {
                // Opens the full image list only when images exist. It passes the URL array to
                // ImgListCatFragment, hosted in SingleFragmentActivity.
                if(mClinicRequestInfo != null && mClinicRequestInfo.ImageUrlArr != null
                        && mClinicRequestInfo.ImageUrlArr.length != 0)
                {
                    Intent intent=new Intent(this, SingleFragmentActivity.class);
                    intent.putExtra("class_fragment", ImgListCatFragment.class
                            .getName());
                    Bundle bundle=new Bundle();
                    bundle.putStringArray("param_data", mClinicRequestInfo.ImageUrlArr);
                    intent.putExtra("arguments_to_fragment", bundle);
                    startActivity(intent);
                }
            }
                break;
            case R.id.btn_confirm:
            {
                // Ignores rapid repeat taps. A doctor whose AttestationStatus is not 3 gets the
                // authentication dialog and never reaches the invite screen.
                if(!isFastDoubleClick())
                {
                    int attestationStatus=getDoctor().AttestationStatus;
                    // 3 means the doctor's certification has been approved
                    if(3 != attestationStatus)
                    {
                        DialogUtils.showAuthRequestDialog(this, attestationStatus);
                        return;
                    }
                    InvitedDocInfoActivity.intent2Here(this, mClinicRequestInfo);
                }
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        mViewLoadstatus.setVisibility(View.GONE);
        super.onDestroy();
    }

    @Override
    public void onFailure(ResponseResult<ClinicRequestInfo> errorResult)
    {
        mViewLoadstatus.setVisibility(View.GONE);
        // Only error code 50100 shows the server's message and closes the screen with RESULT_OK.
        // Any other error, or a null result, goes to the shared ResultHandler.
        if(errorResult != null && errorResult.ErrorCode == 50100)
        {
            showToast(errorResult.ErrorMessage);
            setResult(RESULT_OK);
            finish();
        }
        else
        {
            ResultHandler.handleErrorMsg(errorResult);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }
    

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle presses on the action bar items
        if (item.getItemId() == R.id.action_share)
        {
            toShare();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    		/**
    		 * Builds the share payload from the loaded request. The text combines hospital level
    		 * and professional title, then the organization name. The link carries the
    		 * organization, demand and doctor ids, with doctor id 0 if there is no doctor. The
    		 * link is then passed through generateSignUrl before sharing. The share offers four
    		 * targets.
    		 */
    		private void toShare(){
  		    if (mClinicRequestInfo == null) {
  		        return;
  		    }
  		    InviteInfoResult inviteInfoResult=new InviteInfoResult();
  			inviteInfoResult.Content= String.format("我们在寻找%1$s来%2$s出诊...",mClinicRequestInfo.OrgHospitalLevel+"/"+mClinicRequestInfo.OrgProfessionTitle,mClinicRequestInfo.OrganiztionName);
  		    inviteInfoResult.IconUrl="";
  		    inviteInfoResult.Msg="test-msg";
  		    inviteInfoResult.Title= "示例平台，让医师出诊变的如此简单";
  		    inviteInfoResult.RegUrl=NetConfig.WEBPAGE_BASE_URL + String.format("web/doctor/outcall/detail.html?OrgId=%1$d&OrgDemandId=%2$d&DoctorId=%3$d", mClinicRequestInfo.OrganiztionId, mClinicRequestInfo.OrgDemandId, getDoctor() == null ? 0 : getDoctor().DoctorId);
  		    inviteInfoResult.RegUrl=ShareUrlUtils.generateSignUrl(inviteInfoResult.RegUrl);
  		    if (inviteInfoResult!=null) {
		    	ShareActivity.newInstance().config(new ShareActivity.ShareCfg[]{
		    			ShareActivity.ShareCfg.WEIXIN,  
		    			ShareActivity.ShareCfg.CIRCLE,							
		    			ShareActivity.ShareCfg.QQ,
		    			ShareActivity.ShareCfg.SINA_WEIBO,									
		    	}).exec(this, this, inviteInfoResult);
			}
    }
}
