/*
 * Submits a group notice off the main thread and reports the outcome through EventBus. Callers use
 * startService, which packs the Parcelable parameter into the intent. The IntentService worker
 * thread unpacks it in onHandleIntent and hands it to DoctorRequestHandler.submitNotice. Both the
 * success and the failure callback post a GroupSendEvent with an error code and message, so
 * subscribers learn the result only from that event.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.SendNoticeParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

import de.greenrobot.event.EventBus;

/**
 * 群发服务
 */
public class GroupSendService extends IntentService {
    private static final String EXTRA_SENDNOTICEPARAM = "com.welrenix.doctor.service.extra.sendnoticeparam";
    /**
     * Holds the parameter of the intent being handled and is overwritten for each intent.
     */
    SendNoticeParam mSendNoticeParam;

    public static void startService(Context context, SendNoticeParam sendNoticeParam) {
        Intent intent = new Intent(context, GroupSendService.class);
        intent.putExtra(EXTRA_SENDNOTICEPARAM, sendNoticeParam);
        context.startService(intent);
    }

    public GroupSendService() {
        super("GroupSendService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        mSendNoticeParam = intent.getParcelableExtra(EXTRA_SENDNOTICEPARAM);
        DoctorRequestHandler.newInstance(this).submitNotice(mSendNoticeParam, new HttpSyncHandler.OnResponseListener(){
            @Override
            public void onSuccess(ResponseResult result) {
                // On success the server's own ErrorCode and ErrorMessage are forwarded unchanged,
                // so subscribers must still check the code to tell success from failure.
                EventBus.getDefault().post(new GroupSendEvent(result.ErrorCode, result.ErrorMessage));
            }

            @Override
            public void onFailure(ResponseResult errorResult) {
                // When errorResult is null, code 1 and the error_handle string are posted;
                // otherwise the server's values replace them.
                int errorCode = 1;
                String errorMsg = getString(R.string.error_handle);
                if(errorResult!=null){
                    errorCode = errorResult.ErrorCode;
                    errorMsg = errorResult.ErrorMessage;
                }
                EventBus.getDefault().post(new GroupSendEvent(errorCode, errorMsg));
            }
        });
    }

    /**
     * Event posted by both callbacks; its public fields are set by the constructor.
     */
    public static class GroupSendEvent{
        public GroupSendEvent(int errorCode, String errorMsg){
            mErrorCode = errorCode;
            mErrorMsg = errorMsg;
        }
        public int mErrorCode;
        public String mErrorMsg;
    }
}
