/*
 * Base for the doctor app's screens. It builds a custom action bar with a left-aligned title and a
 * back image, ties push data and analytics to the lifecycle, and implements OnUIUtilsListener with
 * toasts, dialogs, navigation and a shared double-click check. Subclasses tune it by overriding
 * isFullScreen, isShowBackButton, isMobclickEnable and onPrePressBackBtn. The back image asks
 * onPrePressBackBtn first and calls onBackPressed and finish only when that returns false. Push
 * data is received from onResume to onStop, and onStop also cancels HTTP requests for this
 * activity.
 */
package com.welrenix.doctor.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.receiver.DoctorPushReceiver;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.entity.PushData;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.pushservice.PushDataReceiver;
import com.welrenix.library.ui.BaseActivity;
import com.welrenix.library.util.NetWorkUtils;
import com.welrenix.library.util.UIUtils;

public class DoctorBaseActivity extends BaseActivity implements OnUIUtilsListener, PushDataReceiver.OnPushDataListener {
    private ProgressDialog mProgressDialog;
    private Dialog mLoadingDialog;
    protected TextView mTitleView;
    PushDataReceiver mPushDataReceiver;
    protected ImageView mImgBack;
    protected FrameLayout mActionBarVgRight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full-screen screens and screens without a support action bar keep the default bar, and
        // mTitleView, mImgBack and mActionBarVgRight stay null; the null checks below rely on
        // that.
        if(!isFullScreen()) {
            ActionBar actionBar = getSupportActionBar();
            if(actionBar != null) {
                if(isShowBackButton()) {
                    actionBar.setDisplayHomeAsUpEnabled(false);
                    actionBar.setDisplayUseLogoEnabled(false);
                    actionBar.setDisplayShowHomeEnabled(false);
                    actionBar.setDisplayShowTitleEnabled(false);
                    actionBar.setDisplayShowCustomEnabled(true);
                    actionBar.setDisplayOptions(16);
                    // The custom layout has to contain textView, actionbar_vg_right and
                    // img_actionbar_back, which are looked up right after.
                    actionBar.setCustomView(R.layout.actionbar_view_of_title_left);
                    mTitleView = (TextView) actionBar.getCustomView().findViewById(R.id.textView);
                    mActionBarVgRight = (FrameLayout) actionBar.getCustomView().findViewById(R.id.actionbar_vg_right);
                    mImgBack = (ImageView) actionBar.getCustomView().findViewById(R.id.img_actionbar_back);
                    mImgBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A subclass returns true when it handled the press itself, for
                            // example when a web page steps back in its history.
                            boolean isHandle = onPrePressBackBtn();
                            if(!isHandle) {
                                onBackPressed();
                                finish();
                            }
                        }

                    });
                    // Copies into the custom view the title that was set before the view existed.
                    mTitleView.setText(getTitle());
                } else {
                    actionBar.setDisplayShowTitleEnabled(true);
                    actionBar.setDisplayShowHomeEnabled(false);
                }
            }
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Writes to the custom title when it exists, otherwise to the support action bar.
        if(mTitleView != null) {
            mTitleView.setText(title);
        } else {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void setTitle(int titleId) {
        // The resource id goes to the custom title only when the back-button layout was built;
        // otherwise the platform setTitle handles it.
        if(isShowBackButton() && mTitleView != null) {
            mTitleView.setText(titleId);
        } else {
            super.setTitle(titleId);
        }
    }

    protected boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The receiver is registered on every resume and unregistered in onStop, so push data
        // arrives only while the screen is visible.
        mPushDataReceiver = DoctorPushReceiver.registerPushDataReceiver(this, this);
        if(isMobclickEnable()) {
            MobclickAgent.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes the progress dialog when the screen pauses.
        dismissProgressDialog();
        if(isMobclickEnable()) {
            MobclickAgent.onPause(this);
        }
    }

    @Override
    public void onPushDataReceived(PushData pushData) {

    }

    protected boolean isMobclickEnable() {
        return true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        DoctorPushReceiver.unRegisterPushDataReceiver(this, mPushDataReceiver);
        // Cancels pending HTTP requests tied to this activity once the activity stops, so their
        // callbacks are not delivered afterwards.
        HttpSyncHandler.cancelRequest(this);
    }

    @Override
    protected void onUserCheckFailReceive(int reason, String msg) {
        super.onUserCheckFailReceive(reason, msg);
        // Reason 1 shows the token error dialog and reason 5 shows a relogin prompt; other reasons
        // get only the base handling.
        if(reason == 1) {
            IntentUtils.showTokenErrDialog(this);
        } else if(reason == 5) {
            IntentUtils.showReloginDialog(this, getString(R.string.error_relogin));
        }
    }

    /**
     * Keeps a single dialog. An existing one that is showing is dismissed and shown again;
     * otherwise UIUtils creates one the first time.
     */
    protected void showProgressDialog(){
        if(mProgressDialog != null) {
            if (mProgressDialog.isShowing())
                mProgressDialog.dismiss();
        } else {
            mProgressDialog = UIUtils.showProgressDialog(this);
        }
        mProgressDialog.show();
    }

    protected void dismissProgressDialog(){
        if(mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

	@Override
	public DoctorRequestHandler getDoctorRequestHandler() {
		return DoctorRequestHandler.newInstance(this);
	}

    @Override
    public boolean isNetworkConnected() {
        return NetWorkUtils.isNetworkConnected(this);
    }

    @Override
    public Doctor getDoctor() {
        return SkinApplication.getInstance().getDoctor();
    }

    @Override
    public void toOtherActivity(Class<?> cls) {
        IntentUtils.toOtherActivity(this,cls);
    }

    @Override
    public void toOtherActivity(Class<?> cls, int requestCode) {
        IntentUtils.toOtherActivity(this,cls,requestCode);
    }

    @Override
    public void showToast(int resId) {
        Toast.makeText(this,getString(resId),Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(String text) {
        Toast.makeText(this,text,Toast.LENGTH_SHORT).show();
    }

    @Override
    public Dialog showLoadingDialog() {
        // Only one loading dialog is tracked, so the previous one is closed before the field is
        // replaced.
        dismissDialog();
        mLoadingDialog = UIUtils.showLoadingDialog(this);
        return mLoadingDialog;
    }

    @Override
    public void dismissDialog() {
        if(mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Takes a View visibility constant and does nothing when the custom bar was not built.
     */
    public void setBackIconVisible(int v) {
        if(mImgBack != null) {
            mImgBack.setVisibility(v);
        }
    }

    /**
     * Static, so the 800 ms window is shared by all screens: a click on one screen can suppress a
     * quick click on another.
     */
    private static long lastClickTime;
    @Override
    public boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if ( 0 < timeD && timeD < 800) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Null when the custom bar was not set up.
     */
    public FrameLayout getActionBarVgRight() {
        return mActionBarVgRight;
    }

    public TextView getTitleView() {
        return mTitleView;
    }
}
