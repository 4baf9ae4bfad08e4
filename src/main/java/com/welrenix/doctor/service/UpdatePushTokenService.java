/*
 * A plain started Service that sends a new push token for the current user to the server and
 * stores the token the server returns. onStartCommand reads the token extra and stops at once when
 * it is empty. Otherwise it calls updatePushToken for LocalConfig's user id with this service as
 * listener. Each callback calls stopSelf, so the service ends once the request answers.
 */
package com.welrenix.doctor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

public class UpdatePushTokenService extends Service implements HttpSyncHandler.OnResponseListener<Doctor>{
	
	public UpdatePushTokenService() {
	}

	@Override
	public IBinder onBind(Intent arg0) {
		// Binding is not supported, so the service works only through startService.
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
        String pushToken = intent.getStringExtra("pushtoken");
        int userId = LocalConfig.getUserId();
        if(TextUtils.isEmpty(pushToken)){
            stopSelf();
            return super.onStartCommand(intent, flags, startId);
        }
        DoctorRequestHandler requestHandler = DoctorRequestHandler.newInstance(this);
        requestHandler.updatePushToken(userId, pushToken, this);
		return super.onStartCommand(intent, flags, startId);
	}

    @Override
    public void onSuccess(ResponseResult<Doctor> result) {
		stopSelf();
		// ErrorCode is not checked here; any non-null body with a non-empty PushToken is saved.
		if(result.mResultResponse != null){
			String pushToken = result.mResultResponse.PushToken;
			if(!TextUtils.isEmpty(pushToken)){
				LocalConfig.putPushToken(pushToken);
			}
		}
    }

    @Override
    public void onFailure(ResponseResult<Doctor> errorResult) {
		stopSelf();
        ResultHandler.handleErrorMsg(errorResult);
    }
}
