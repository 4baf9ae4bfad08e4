/*
 * Invite screen that fetches invite info for the current user and lets the user share it to a chat
 * friend, a chat timeline or by SMS. initData starts the request from onCreate and shows a loading
 * dialog. onSuccess stores the result in mInviteInfo and shows its message, and both callbacks
 * hide the dialog. The three share actions read mInviteInfo and show an error toast while it is
 * still null, that is, before a successful response.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.InviteInfoResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.ShareUtils;

public class InviteFriendActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<InviteInfoResult> {

    /**
     * Null until onSuccess receives error code 0; every share path checks it first.
     */
    private InviteInfoResult mInviteInfo;
    private TextView mInviteView;
    private TextView mTimeLine;
    private TextView mWechatFriend;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friend);
        initView();
        initData();
    }

    private void initView() {
        mInviteView = (TextView) findViewById(R.id.tv_reward);
        // The ids differ only by a trailing s; onClick sends the plural one to the timeline share
        // and the singular one to the friend share.
        mTimeLine = (TextView) findViewById(R.id.tv_wechat_friends);
        mWechatFriend = (TextView) findViewById(R.id.tv_wechat_friend);
        mTimeLine.setOnClickListener(this);
        mWechatFriend.setOnClickListener(this);
        findViewById(R.id.tv_sms).setOnClickListener(this);
    }

    private void initData() {
        showLoadingDialog(true);
        DoctorRequestHandler.newInstance(this).getInviteInfo(LocalConfig.getUserId(), this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat_friends:
                shareToTimeLine();
                break;
            case R.id.tv_wechat_friend:
                shareToFriend();
                break;
            case R.id.tv_sms:
                shareSMS();
                break;
        }
    }

    private void shareToFriend() {
        if (mInviteInfo == null)
            showToast(R.string.error_no_url);
        else
            ShareUtils.shareToFriend(this, mInviteInfo.Title, mInviteInfo.Content, new String[]{mInviteInfo.IconUrl}, R.drawable.lottery_icon, mInviteInfo.RegUrl);
    }

    private void shareToTimeLine() {
        if (mInviteInfo == null)
            showToast(R.string.error_no_url);
        else
            ShareUtils.shareToTimeLine(this, mInviteInfo.Title, mInviteInfo.Content, new String[]{mInviteInfo.IconUrl}, R.drawable.lottery_icon, mInviteInfo.RegUrl);
    }

    private void shareSMS() {
        if (mInviteInfo == null)
            showToast(R.string.error_no_url);
        else {
            // An smsto: URI with no number opens a messaging app with the body prefilled and the
            // recipient left for the user to pick.
            Uri smsUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsUri);
            intent.putExtra("sms_body", mInviteInfo.Sms);
            startActivity(intent);
        }
    }

    /**
     * Returns true only when getPackageInfo finds the package; a missing package throws
     * NameNotFoundException, which is printed, and the method returns false.
     */
    public static boolean haveInstallApp(Context context, String pkgName){
        boolean bRet = false;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo pInfo = packageManager.getPackageInfo(pkgName, 0);
            if (pInfo != null)
                bRet = true;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return bRet;
    }

    @Override
    public void onSuccess(ResponseResult<InviteInfoResult> result) {
        showLoadingDialog(false);
        // A nonzero code leaves mInviteInfo unchanged, so the share buttons keep showing the
        // no-URL toast.
        if (result.ErrorCode != 0) {
            ResultHandler.handleCodeError(this, result);
            return;
        }
        mInviteInfo = result.mResultResponse;
        mInviteView.setText(mInviteInfo.Msg);
    }

    @Override
    public void onFailure(ResponseResult<InviteInfoResult> errorResult) {
        // Like onSuccess, hides the dialog before reporting the error.
        showLoadingDialog(false);
        ResultHandler.handleErrorMsg(errorResult);
    }
}
