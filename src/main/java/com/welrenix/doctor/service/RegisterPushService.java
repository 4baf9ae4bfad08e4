/*
 * Sends a user's push token to the server in the background and saves the token the server answers
 * with. register packs the user id and token into an intent. onHandleIntent on the worker thread
 * drops ids of zero or below, which includes the default 0 used when the extra is missing, and
 * then calls DoctorRequestHandler.updatePushToken with the service itself as listener. onSuccess
 * stores the returned PushToken through LocalConfig only when ErrorCode is 0 and a Doctor body is
 * present. onFailure passes the error to ResultHandler.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

public class RegisterPushService extends IntentService implements HttpSyncHandler.OnResponseListener<Doctor>{
    private static final String EXTRA_PARA_USERID = "com.welrenix.doctor.service.userid";
    private static final String EXTRA_PARA_PUSHTOKEN = "com.welrenix.doctor.service.pushtoken";

    public RegisterPushService() {
        super("RegisterPushService");
    }

    /**
     * Entry point for callers; the id and token travel as intent extras under this class's own
     * keys.
     */
    public static void register(Context context, int userId, String pushToken){
        Logger.e("GetuiSdkDemo", "RegisterPushService->register()");
        Intent intent = new Intent(context, RegisterPushService.class);
        intent.putExtra(EXTRA_PARA_USERID, userId);
        intent.putExtra(EXTRA_PARA_PUSHTOKEN, pushToken);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        int userId = intent.getIntExtra(EXTRA_PARA_USERID, 0);
        String pushToken = intent.getStringExtra(EXTRA_PARA_PUSHTOKEN);
        if(userId <= 0 ){
            return;
        }
        Logger.e("GetuiSdkDemo", "RegisterPushService->onHandleIntent()");
        DoctorRequestHandler.newInstance(this).updatePushToken(userId, pushToken, this);
    }

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
        Logger.e("GetuiSdkDemo", "RegisterPushService->updatePushToken->onSuccess()");
        if(result.ErrorCode==0 && result.mResultResponse != null){
            String pushToken = result.mResultResponse.PushToken;
            // An empty or null token from the server never overwrites the locally stored one.
            if(!TextUtils.isEmpty(pushToken)){
                LocalConfig.putPushToken(pushToken);
            }
        }
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
        Logger.e("GetuiSdkDemo", "RegisterPushService->updatePushToken->onFailure()");
        ResultHandler.handleErrorMsg(errorResult);
    }
}
