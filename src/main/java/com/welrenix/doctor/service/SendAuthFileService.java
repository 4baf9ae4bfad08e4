/*
 * Uploads authentication photos and reports the outcome through EventBus. startService wraps the
 * Parcelable UploadAuthParam in an intent. onHandleIntent on the worker thread calls
 * sendAuthPhoto, which returns its ResponseResult directly, and turns that result into a
 * SendAuthFileEvent. Failure events use the two-argument constructor and keep mStatus at 0, while
 * success events set mStatus to 1. AuthStatusChangedEvent is a plain holder for an id and a
 * status.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.UploadAuthParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;

import de.greenrobot.event.EventBus;

/**
 * 发送认证文件 服务
 */
public class SendAuthFileService extends IntentService {
    private static final String EXTRA_SENDAUTHFILE = "com.welrenix.doctor.service.extra.sendauthfile";
    UploadAuthParam mSendParam;

    public static void startService(Context context, UploadAuthParam sendNoticeParam) {
        Intent intent = new Intent(context, SendAuthFileService.class);
        intent.putExtra(EXTRA_SENDAUTHFILE, sendNoticeParam);
        context.startService(intent);
    }

    public SendAuthFileService() {
        super("GroupSendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mSendParam = intent.getParcelableExtra(EXTRA_SENDAUTHFILE);
        ResponseResult result = DoctorRequestHandler.newInstance(this).sendAuthPhoto(mSendParam);
        // A null result and a non-zero ErrorCode both count as failure; for example ErrorCode 3
        // posts code 3 with the server message and status 0, and null posts code 1 with the
        // error_handle string.
        if(result == null||result.ErrorCode != 0){
            int errorCode = 1;
            String errorMsg = getString(R.string.error_handle);
            if(result != null){
                errorCode = result.ErrorCode;
                errorMsg = result.ErrorMessage;
            }
            EventBus.getDefault().post(new SendAuthFileEvent(errorCode, errorMsg));
        } else {
            // ErrorCode is 0 on this branch, so the event carries code 0, status 1 and the server
            // message.
            EventBus.getDefault().post(new SendAuthFileEvent(result.ErrorCode, 1, result.ErrorMessage));
        }
    }

    public static class SendAuthFileEvent {
        public int mErrorCode;
        public String mErrorMsg;
        /**
         * Stays 0 for failure events; only the three-argument constructor changes it.
         */
        public int mStatus = 0;
        public SendAuthFileEvent(int errorCode, String msg){
            mErrorCode = errorCode;
            mErrorMsg = msg;
        }

        public SendAuthFileEvent(int errorCode, int status, String msg){
            mStatus = status;
            mErrorCode = errorCode;
            mErrorMsg = msg;
        }
    }
    public static class AuthStatusChangedEvent{

        public AuthStatusChangedEvent(int id, int status){
            mId = id;
            mStatus = status;
        }
        public int mId;
        public int mStatus;
    }
}
