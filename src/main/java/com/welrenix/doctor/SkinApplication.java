/*
 * Application object that holds process-wide doctor state. It reads the signed-in doctor from
 * LocalConfig, builds a Session from that doctor's tokens, and runs a repeating location client
 * whose fixes fill a shared GetClinicRequestInfoParam and are posted on the default EventBus.
 * onCreate stores the singleton and starts location updates, so getInstance returns null before it
 * runs. getDoctorInfo refreshes the stored doctor, after which getDoctor and getSession return the
 * new values.
 */
package com.welrenix.doctor;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mechat.mechatlibrary.MCClient;
import com.mechat.mechatlibrary.callback.OnInitCallback;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.common.Constants;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.GetClinicRequestInfoParam;
import com.welrenix.doctor.exception.SkinCrashHandler;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.BaseApplication;
import com.welrenix.library.entity.Department;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.Session;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.NetConfig;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SkinApplication extends BaseApplication {
	LocationClient mLocationClient;
	private static SkinApplication mInstance;
    private Doctor mDoctor;
    /**
     * Held only by the deprecated save/get pair; null until saveDepartment is called.
     */
    private static ArrayList<Department> data=null;
    private Session mSession;
    private GetClinicRequestInfoParam mRequestInfoParam;
    public BDLocation location = null;
    
    public static SkinApplication getInstance(){
		return mInstance;
	}
    
    public Doctor getDoctor() {
        // Clearing the field first means the check below always passes, so every call reads the
        // doctor afresh from LocalConfig.
        mDoctor = null;
        //TODO:如果内存被回收怎么办？

        if (mDoctor == null) {
            mDoctor = LocalConfig.getDoctor();
        }
        return mDoctor;
    }

	@Override
	public void onCreate() {
		super.onCreate();

        if (mInstance == null) {
            mInstance = this;
        }

        /**Set NetConfig as build*/
        NetConfig.setBuildType(false);
        initNetConfig();

        mSession =getSession();

		MCClient.init(this, Constants.FEEDBACK_APPKEY, new OnInitCallback() {
			
			@Override
			public void onSuccess(String response) {
			}
			
			@Override
			public void onFailed(String response) {
			}
		});

		SkinCrashHandler appCrashHandler = SkinCrashHandler.newInstance();
		appCrashHandler.init(this);

		// LogLevel.NONE keeps the "Doctor" logger from printing anything.
		Logger.init("Doctor").setLogLevel(LogLevel.NONE);

        initBaiduLocation();
	}

    private void initNetConfig() {
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
        }
    }

    /**
     * Reuses one Session object and overwrites its tokens, user id and client type from the
     * current doctor, so references held elsewhere see the update. A new Session is made only at
     * startup or after clearSession.
     */
    public Session getSession() {
        Doctor doctor = getDoctor();
        if (mSession == null) {
            mSession = new Session(doctor.PushToken,doctor.Token,doctor.DoctorId,"doctor");
        }
        else{
            mSession.mPushToken=doctor.PushToken;
            mSession.mUserToken=doctor.Token;
            mSession.mClientType="doctor";
            mSession.mUserId=doctor.DoctorId;
        }
        return mSession;
    }

    /**
     * Dropping the session makes the next getSession build a fresh one.
     */
    public void clearSession(){
        LocalConfig.removeUserInfo();
        mSession=null;
    }

    /**
     * Returns null until the first location fix creates the parameter. Once it exists, a DoctorId
     * of zero or below is filled in from the current doctor.
     */
    public GetClinicRequestInfoParam getGetClinicRequestInfoParam() {
        if (mRequestInfoParam != null && mRequestInfoParam.DoctorId <= 0) {
            mRequestInfoParam.DoctorId = getDoctor().DoctorId;
        }
        return mRequestInfoParam;
    }

    /**
     * Builds a new client with GPS on, high accuracy, gcj02 coordinates, addresses requested and a
     * 5000 ms scan span, so fixes repeat after start().
     */
    private void initBaiduLocation() {
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("gcj02"); //设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("LocationDemo");
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Each fix overwrites the shared location and the parameter's coordinates and
                // city, then posts an event so subscribers react without polling.
                location = bdLocation;
                String city = bdLocation.getCity();
                double Latitude = bdLocation.getLatitude();
                double Longitude = bdLocation.getLongitude();
                if(mRequestInfoParam == null) {
                    mRequestInfoParam = new GetClinicRequestInfoParam();
                }
                mRequestInfoParam.Latitude = Latitude;
                mRequestInfoParam.Longitude = Longitude;
                mRequestInfoParam.City = city;

                EventBus.getDefault().post(new OnLocationChangedEvent(Latitude, Longitude, bdLocation));
            }
        });
        mLocationClient.start();
    }

    /**
     * Stops the current client, then builds a new client and listener and replaces the field.
     */
    public void startLocation() {
        // Stopping the old client first keeps it from delivering fixes to its listener once it is
        // replaced.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        initBaiduLocation();
    }

    public void getDoctorInfo(final HttpSyncHandler.OnResponseListener<Doctor> listener) {
        DoctorRequestHandler requestHandler = DoctorRequestHandler.newInstance(this);
        // The doctor is saved to LocalConfig before the caller is told, so getDoctor inside the
        // callback already sees fresh data. A null result skips the save, and the caller's
        // listener may be null.
        requestHandler.getDoctorInfo(getDoctor().DoctorId, new HttpSyncHandler.OnResponseListener<Doctor>() {

            @Override
            public void onFailure(ResponseResult<Doctor> errorResult) {
                if(listener != null) {
                    listener.onFailure(errorResult);
                }
            }

            @Override
            public void onSuccess(ResponseResult<Doctor> result) {
                Doctor doctor = result == null ? null : result.mResultResponse;
                if(doctor != null) {
                    LocalConfig.saveDoctor(doctor);
                }
                if(listener != null) {
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Deprecated
	public static void saveDepartment(ArrayList<Department> department) {
		data = department;
	}

    @Deprecated
	public static ArrayList<Department> getDepartment() {
		return data;
	}

    /**
     * A stored user id of zero or below counts as signed out.
     */
    public static boolean isNeedToLogin() {
        return LocalConfig.getUserId() <= 0;
    }

    /**
     * For example, a doctor with every text field set but DepartmentId 0 still needs the profile
     * form.
     */
    public static boolean isNeedToFillProfileInfo() {
        Doctor doctor = LocalConfig.getDoctor();
        return doctor == null
                || TextUtils.isEmpty(doctor.NickName)
                || TextUtils.isEmpty(doctor.HospitalName)
                || doctor.DepartmentId <= 0
                || TextUtils.isEmpty(doctor.ProfessionTitle);
    }

    public static class OnLocationChangedEvent {
        public double Latitude;
        public double Longitude;
        public BDLocation bdLocation;

        public OnLocationChangedEvent(double latitude, double longitude, BDLocation bdLocation) {
            Latitude = latitude;
            Longitude = longitude;
            this.bdLocation = bdLocation;
        }
    }
}
