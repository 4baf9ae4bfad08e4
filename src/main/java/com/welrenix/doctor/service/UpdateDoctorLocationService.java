/*
 * Uploads the doctor's location in the background and records locally that this succeeded.
 * startActionFoo places the Parcelable UpdateLocationParam in an intent. onHandleIntent reads it
 * back on the worker thread and passes it to DoctorRequestHandler.setDoctorOrUserAddress. The
 * success callback calls LocalConfig.setDoctorLocated when ErrorCode is 0 or 5110. Failures are
 * ignored, so the local flag stays unset and nothing is reported to callers.
 */
package com.welrenix.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.UpdateLocationParam;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;

/**
 * 医生地理定位上传
 */
public class UpdateDoctorLocationService extends IntentService {
    private static final String EXTRA_UPDATELOCATIONPARAM = "com.welrenix.doctor.service.extra.UPDATELOCATIONPARAM";

    public static void startActionFoo(Context context, UpdateLocationParam updateLocationParam) {
        Intent intent = new Intent(context, UpdateDoctorLocationService.class);
        intent.putExtra(EXTRA_UPDATELOCATIONPARAM, updateLocationParam);
        context.startService(intent);
    }

    public UpdateDoctorLocationService() {
        super("UpdateDoctorLocationService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
            UpdateLocationParam updateLocationParam = intent.getParcelableExtra(EXTRA_UPDATELOCATIONPARAM);
            DoctorRequestHandler.newInstance(this).setDoctorOrUserAddress(updateLocationParam, new HttpSyncHandler.OnResponseListener(){

                @Override
                public void onSuccess(ResponseResult result) {
                    // Both 0 and 5110 count as accepted; any other code in a success response
                    // leaves the flag unset, just like a failure.
                    if(result.ErrorCode==0||result.ErrorCode==5110){
                        LocalConfig.setDoctorLocated();
                    }
                }

                @Override
                public void onFailure(ResponseResult errorResult) {

                }
            });
    }

    private void handleActionFoo(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    private void handleActionBaz(String param1, String param2) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
