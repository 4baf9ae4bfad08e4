/*
 * Shows a splash screen for at least two seconds. Meanwhile a background thread initialises or
 * updates the local database, and the app asks the server for a promotional flash activity. When
 * the request fails, or its image finishes loading in any way, intent2MainPage waits out the rest
 * of the two seconds. showNext then opens the flash page, the login screen or the main screen. A
 * Timer delays the hand-off, and onStop cancels it and marks it pending so that onResume navigates
 * instead.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.database.DBManager;
import com.welrenix.doctor.entity.FlashActivity;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.library.network.HttpSyncHandler;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    FlashActivity mFlashActivity;
    
    /**
     * Runs on the HandlerThread: the first launch builds the database and records isInit, and
     * later launches update it only when a department id is set.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        public void run() {
            DBManager manager = new DBManager(SplashActivity.this.getApplicationContext());
            //初始化数据库
            if (LocalConfig.getBool("isInit", false)) {
                if (LocalConfig.getDepId() != 0) {
                    manager.updateDatabase();
                }
            } else {
                manager.initDatabase();
                LocalConfig.putBool("isInit", true);
            }
        }
    };
	private long mTime;
	private Timer mTimer;
    private Handler mHandler;
    /**
     * Set when onStop cancels a pending timer, telling onResume to navigate.
     */
    private boolean mTimerPending;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		
		//初始化数据库
        HandlerThread handlerThread = new HandlerThread("MyHandlerThread");  
        handlerThread.start();
        // Posting to the HandlerThread's looper keeps the database work off the main thread.
        mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(mBackgroundRunnable);     
	    // Start of the two-second minimum display time.
	    mTime = System.currentTimeMillis();
	    
		DoctorRequestHandler handler = DoctorRequestHandler.newInstance(this);
		handler.getFlashingActivityDoc(LocalConfig.getUserId(), LocalConfig.getDoctorLevel(), new HttpSyncHandler.OnResponseListener<FlashActivity>() {
			
			@Override
			public void onSuccess(ResponseResult<FlashActivity> result) {
				if (result != null && result.mResultResponse != null) {
					mFlashActivity = result.mResultResponse;
					downloadImage();
				}else {
					// A response without a flash activity takes the same path as a failed request.
					onFailure(null);
				}
			}
			
			@Override
			public void onFailure(ResponseResult<FlashActivity> errorResult) {
				intent2MainPage();
			}
		});
	}

	@Override
    protected void onResume() {
        super.onResume();
        if (mTimerPending) {
            mTimerPending = false;
            intent2MainPage();
        }
    }
	
	private void downloadImage() {
		// Every outcome of the image load, whether success, failure or cancellation, moves on to
		// the next screen.
		AsyncImageLoader.getImageLoader().loadImage(mFlashActivity.getRightImageUrl(this), new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				intent2MainPage();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				intent2MainPage();
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				intent2MainPage();
			}
		});

	}
	
	@Override
	protected void onStop() {
		super.onStop();
		if (mTimer != null) {
			// Stopping before the timer fires drops the timer and defers navigation to onResume.
			mTimer.cancel();
			mTimer = null;
			mTimerPending = true;
		}
	}
	
	@Override
	protected void onDestroy() {
	    super.onDestroy();
        if (mHandler != null) {            
            // Drops the database task if it has not started yet.
            mHandler.removeCallbacks(mBackgroundRunnable);
        }
	}
	
	private void showNext() {
	    // A received flash activity takes precedence. Otherwise login state picks between the
	    // login and main screens, and stored settings except username and password are cleared
	    // before login.
	    if (mFlashActivity != null) {
	        FlashActivityActivity.intent2Here(SplashActivity.this, mFlashActivity);
            finish();
            overridePendingTransition(0, 0);
	    } else {
            Intent localIntent = null;
            if (SkinApplication.isNeedToLogin() || SkinApplication.isNeedToFillProfileInfo()) {
                LocalConfig.removeAllExceptUserNameAndPswd();
                localIntent = new Intent(SplashActivity.this,
                        LoginActivity.class);
            } else {
                localIntent = new Intent(SplashActivity.this,
                        MainActivity.class);
            }
            startActivity(localIntent);
            finish();
            overridePendingTransition(0, 0);
	    }
	}
	
	private void intent2MainPage() {
		// 启动页至少显示2秒
		long restTime = 2000 - (System.currentTimeMillis() - mTime);
		if (restTime <= 0) {
		    showNext();
		    finish();
		} else {
			mTimer = new Timer();
			mTimer.schedule(new TimerTask() {			
				@Override
				public void run() {
					// Runs on the Timer's own thread, not the main thread.
					showNext();
				}
			}, restTime);
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
			 // Whatever the result, the guide flag is set and the splash finishes; only RESULT_OK
			 // opens the login screen first.
			 LocalConfig.putBool("ISGUIDE", true);
			 if(resultCode==RESULT_OK){
			 Intent localIntent = new Intent(this,
						LoginActivity.class);
			  startActivity(localIntent);
			 }
			  finish();
	}
}
