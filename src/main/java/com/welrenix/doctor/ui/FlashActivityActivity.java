/*
 * Splash screen for a promotional item passed in the intent. Its image is loaded asynchronously,
 * and every loader callback except the start leads to intent2MainPagerActivity. Only a completed
 * load sets the image and counts down LifeTime seconds on the skip button before leaving. A
 * missing URL, a failed load or a cancelled load leaves at once. Tapping the image opens the
 * item's detail or link page. The skip button leaves immediately, going to login or to the main
 * screen depending on the app's login and profile state.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.orhanobut.logger.Logger;
import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.doctor.entity.FlashActivity;
import com.welrenix.library.entity.Doctor;
import com.welrenix.library.network.AsyncImageLoader;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 启动页activity
 */
public class FlashActivityActivity extends ActionBarActivity {

    @InjectView(R.id.image)
    ImageView mImage;
    @InjectView(R.id.btn_skip)
    Button mBtnSkip;
    ScheduledExecutorService scheduledExecutorService;
    private FlashActivity mFlashActivity;
    int mLifeTime;

    /**
     * Only builds the intent; intent2Here also starts it and passes 0, 0 to
     * overridePendingTransition to turn off the transition animation.
     */
    public static Intent generateIntent(Activity context, FlashActivity flashActivity) {
        Intent intent = new Intent(context, FlashActivityActivity.class);
        intent.putExtra("mFlashActivity", flashActivity);
        return intent;
    }

    public static void intent2Here(Activity context, FlashActivity flashActivity) {
        Intent intent = new Intent(context, FlashActivityActivity.class);
        intent.putExtra("mFlashActivity", flashActivity);
        context.startActivity(intent);
        context.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_activity);
        ButterKnife.inject(this);
        // The "mFlashActivity" extra must be present, since it is dereferenced at once.
        mFlashActivity = getIntent().getParcelableExtra("mFlashActivity");
        String url = mFlashActivity.getRightImageUrl(FlashActivityActivity.this);
        if (TextUtils.isEmpty(url)) {
            intent2MainPagerActivity(false);
        } else {
            AsyncImageLoader.getImageLoader().loadImage(url, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    intent2MainPagerActivity(false);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    mImage.setImageBitmap(bitmap);
                    intent2MainPagerActivity(true);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    intent2MainPagerActivity(false);
                }
            });
            mImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps do nothing unless ActivityId is positive; otherwise the tap is reported
                    // as "dr_ad" and the detail page opens.
                    if (mFlashActivity.ActivityId > 0) {
                        UmengEventHandler.submitEvent(FlashActivityActivity.this, "dr_ad");
                        intent2ActivityPage();
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Shows "skip  N" and, only when isDelay is set and LifeTime is nonzero, counts down on a
     * single-thread scheduler. For LifeTime 3 the label reads 3, then 2, 1 and 0 at one-second
     * ticks, and navigation happens at 0. Without a delay it navigates at once.
     */
    private void intent2MainPagerActivity(boolean isDelay) {
        final String skip = getString(R.string.btn_skip);
        mLifeTime = mFlashActivity.LifeTime;
        mBtnSkip.setText(skip + "  " + mLifeTime);
        if (isDelay && mLifeTime != 0) {
            scheduledExecutorService = Executors.newScheduledThreadPool(1);
            scheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
                public void run() {
                    // The decrement runs on the scheduler thread; the label update and navigation
                    // are posted to the UI thread.
                    --mLifeTime;
                    runOnUiThread(new Runnable() {
                        public void run() {
                            mBtnSkip.setText(skip + "  " + mLifeTime);
                            if (mLifeTime <= 0) {
                                scheduledExecutorService.shutdown();
                                // If the skip button already finished the activity, this check
                                // keeps the countdown from starting the next screen a second time.
                                if (!isFinishing()) {
                                    intent2MainPage();
                                }
                            }
                        }
                    });
                }
            }, 1l, 1l, TimeUnit.SECONDS);

        } else {
            intent2MainPage();
        }
    }


    /**
     * 跳到活动详情页
     */
    private void intent2ActivityPage() {
        // When login or profile completion is required, local data except user name and password
        // is removed and login opens. Otherwise an empty LinkUrl opens the share page by
        // ActivityId. A non-empty LinkUrl is used as is for Type 0 and is passed through
        // ShareConfig.appendDoctorIdForActivity for any other type.
        Doctor doctor = LocalConfig.getDoctor();
        Logger.e("FlashActivityActivity->intent2ActivityPage()" + doctor.HospitalName + " -- " + doctor.DepartmentId);

        if (SkinApplication.isNeedToLogin() || SkinApplication.isNeedToFillProfileInfo()) {
            //跳到登录界面
            Intent localIntent = new Intent(FlashActivityActivity.this, LoginActivity.class);
            LocalConfig.removeAllExceptUserNameAndPswd();
            startActivity(localIntent);
            finish();
        } else {
            if (TextUtils.isEmpty(mFlashActivity.LinkUrl)) {
                DoctorActivityShareActivity.intent2Here(this, mFlashActivity.ActivityId);
            } else {
                String url = mFlashActivity.Type == 0 ? mFlashActivity.LinkUrl : ShareConfig.appendDoctorIdForActivity(mFlashActivity.LinkUrl, true);
                BonusStoreActivity.intent2Here(this, url);
            }
        }
    }

    /**
     * 主页面
     */
    private void intent2MainPage() {
        // Uses the same login and profile check as intent2ActivityPage, then always finishes so
        // the splash screen leaves the back stack.
        Doctor doctor = LocalConfig.getDoctor();
        Logger.e("FlashActivityActivity->intent2MainPage()" + doctor.HospitalName + " -- " + doctor.DepartmentId);

        Intent localIntent;
        if (SkinApplication.isNeedToLogin() || SkinApplication.isNeedToFillProfileInfo()) {
            //跳到登录界面
            localIntent = new Intent(FlashActivityActivity.this, LoginActivity.class);
            LocalConfig.removeAllExceptUserNameAndPswd();

        } else {
            localIntent = new Intent(FlashActivityActivity.this, MainActivity.class);
        }
        startActivity(localIntent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow stops the countdown so no navigation is attempted after the activity is
        // destroyed.
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdownNow();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @OnClick(R.id.btn_skip)
    public void jumpThisPage() {
        intent2MainPage();
    }
}
