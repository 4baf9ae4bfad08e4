/*
 * Settings screen: the rows open the about page, the reply-template list (with view_type 1) and
 * the market page for rating, and the screen shows the app version. Logout sets mIsLogout and
 * sends doctorLogout with this activity as the listener. While that flag is set, the back key is
 * swallowed both in onPrePressBackBtn and in onKeyDown. Both callbacks clear the flag; success
 * also leaves through IntentUtils.exitRelogin.
 */
package com.welrenix.doctor.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.entity.ResultParam;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.network.NetConfig;

public class SettingActivity extends DoctorBaseActivity implements View.OnClickListener, HttpSyncHandler.OnResponseListener<ResultParam>{

	@InjectView(R.id.tv_add_reply_template)
    TextView mTvAddReplyTemplate;
    @InjectView(R.id.tv_about_us)
    TextView mTvAboutUs;
    @InjectView(R.id.tv_rate)
    TextView mTvRate;
    @InjectView(R.id.tv_version)
    TextView mTvVersion;
    @InjectView(R.id.btn_logout)
    Button mBtnLogout;
    
    private boolean mIsLogout = false;
    
    private DoctorRequestHandler mHandler;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        ButterKnife.inject(this);
        mTvAboutUs.setOnClickListener(this);
        mTvAddReplyTemplate.setOnClickListener(this);
        mTvRate.setOnClickListener(this);
        mBtnLogout.setOnClickListener(this);
        
        mHandler = DoctorRequestHandler.newInstance(this);
        
        // Debug builds show the name, the code and a fixed suffix, for example name 1.0 and code 5
        // give "1.0_5_1". Other builds show the name only.
        mTvVersion.setText(NetConfig.isDebug?(getVersionName()+"_"+getVersionCode()+"_1"):getVersionName());
    }
    
    /**
     * Returns an empty string if the package lookup throws NameNotFoundException.
     */
    public String getVersionName() {
        String version="";
        try {
            PackageManager pm=getPackageManager();
            PackageInfo pi=pm.getPackageInfo(this.getPackageName(), 0);
            version = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }
    
    /**
     * Returns 0 if the package lookup fails.
     */
    public int getVersionCode() {
        int nVersionCode=0;
        try {
            PackageManager pm=getPackageManager();
            PackageInfo pi=pm.getPackageInfo(this.getPackageName(), 0);
            nVersionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return nVersionCode;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onClick(View view) {
		switch (view.getId()) {
        case R.id.tv_about_us:
            IntentUtils.toOtherActivity(this, AboutUsActivity.class);
            break;
        case R.id.tv_add_reply_template:
        	Intent intent = new Intent(this, TemplateListActivity.class);
        	intent.putExtra("view_type", 1);
        	startActivity(intent);
            break;
		case R.id.tv_rate:
			go2Rate();
			break;
        case R.id.btn_logout:
        	logout();
        	break;

		}
	}
    
    private void go2Rate() {
        // Opens this app's own page through a market URI; if no activity can handle it, the
        // exception is caught and nothing is shown.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());  
        Intent i = new Intent(Intent.ACTION_VIEW, uri); 
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected boolean onPrePressBackBtn() {
    	// Returning true consumes the back press while a logout request is pending.
    	if (mIsLogout) {
    		return true;
    	}
    	return super.onPrePressBackBtn();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
            	// This also blocks the hardware back key; other keys, and back when no logout is
            	// pending, go to the default handling.
            	if (mIsLogout) {
            		return true;
            	}
        }
        return super.onKeyDown(keyCode, event);
    }

	private void logout() {
		// The flag is set before the request is sent, so back stays blocked for the whole wait.
		mIsLogout = true;
		showProgressDialog();
		mHandler.doctorLogout(LocalConfig.getUserId(), this);
	}

	@Override
	public void onSuccess(ResponseResult<ResultParam> result) {
		// The flag is cleared on both success and failure, so back works again if logout fails.
		mIsLogout = false;
		IntentUtils.exitRelogin(this);
		dismissProgressDialog();
	}

	@Override
	public void onFailure(ResponseResult<ResultParam> errorResult) {
		mIsLogout = false;
		dismissProgressDialog();
		ResultHandler.handleErrorMsg(errorResult);
	}

}
