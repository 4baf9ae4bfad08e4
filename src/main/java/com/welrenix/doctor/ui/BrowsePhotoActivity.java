/*
 * Shows one or several photos in a BrowsePhotoFragment and hides its controls after a period
 * without touch. The static intent2Here overloads turn drawable ids, a single path or a path array
 * into intent extras, and onCreate hands the whole intent to the fragment. While the activity is
 * resumed, a one-thread scheduler counts seconds in periodSecond. On the third second it hides the
 * action bar and the rotate group, and onUserInteraction resets the count and shows them again.
 * The fragment reports page changes through onBrowsePhoto to set the title, and the rotate buttons
 * act on the current photo.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.UmengEventHandler;
import com.welrenix.library.ui.BrowsePhotoFragment;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;

public class BrowsePhotoActivity extends DoctorBaseActivity implements BrowsePhotoFragment.OnBrowsePhotoListener, View.OnClickListener {
    public static final String FRAG_TAG = "BrowsePhotoFragment";

    /**
     * Created in onResume and shut down and nulled in onPause, so each resumed period gets its own
     * executor.
     */
    ScheduledExecutorService mScheduledExecutorService;
    @InjectView(R.id.img_left)
    ImageView mImgLeft;
    @InjectView(R.id.img_right)
    ImageView mImgRight;
    /**
     * Seconds since the last user interaction. It is incremented on the scheduler thread and reset
     * on the UI thread.
     */
    private int periodSecond;
    @InjectView(R.id.view_edit_group)
    LinearLayout mViewEditGroup;

    public static void intent2Here(Context context, @DrawableRes int drawableRes) {
        String path = "drawable://" + drawableRes + "";
        intent2Here(context, path);
    }

    /**
     * Converts each id the same way and passes an empty time string, so no time menu item is
     * shown.
     */
    public static void intent2Here(Context context, int[] drawableResArray, int index) {
        String[] resArray = new String[drawableResArray.length];
        for (int i = 0; i < drawableResArray.length; i++) {
            resArray[i] = "drawable://" + drawableResArray[i] + "";
        }
        intent2Here(context, resArray, index, "");
    }

    public static void intent2Here(Context context, String photoPath) {
        // A value containing both "[" and "http" is parsed as a JSON array, and only element 0 is
        // shown; a two-URL array opens just its first URL. If parsing fails, the raw string is
        // kept.
        if (photoPath.indexOf("[") != -1 && photoPath.indexOf("http") != -1){
            try {
                JSONArray jsonArray = new JSONArray(photoPath);
                photoPath = jsonArray.getString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putExtra("img_path", photoPath);
        context.startActivity(intent);
    }

    public static void intent2Here(Context context, String[] photoPathArray, int index){
        intent2Here(context, photoPathArray, index, "");
    }

    /**
     * imgTime is stored in the "mTimeStr" extra; a non-empty value makes onCreateOptionsMenu show
     * it as a menu title.
     */
    public static void intent2Here(Context context, String[] photoPathArray, int index, String imgTime) {
        Intent intent = new Intent(context, BrowsePhotoActivity.class);
        intent.putExtra("img_path_array", photoPathArray);
        intent.putExtra("img_path_index", index);
        intent.putExtra("mTimeStr", imgTime);
        context.startActivity(intent);
    }

    private String mTimeStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browsephoto);
        ButterKnife.inject(this);
        mImgLeft.setOnClickListener(this);
        mImgRight.setOnClickListener(this);
        mTimeStr = getIntent().getStringExtra("mTimeStr");
        // The fragment is built from the whole launching intent, so the img_path, img_path_array
        // and img_path_index extras above are its input. This step is skipped after recreation,
        // because the fragment manager restores the fragment under FRAG_TAG.
        if (savedInstanceState == null) {

            Intent intentArguments = getIntent();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frag_cpntainer, BrowsePhotoFragment.newInstance(intentArguments), FRAG_TAG)
                    .commit();
        }
        // Left empty until onBrowsePhoto sets the position title.
        setTitle("");
    }

    private BrowsePhotoFragment getBrowsePhotoFragment() {
        return (BrowsePhotoFragment) getSupportFragmentManager().findFragmentByTag(FRAG_TAG);
    }

    /**
     * Ticks every second after a one-second delay. The hide runs only when periodSecond equals
     * exactly 3, so later ticks keep counting without hiding again. UI changes go through
     * runOnUiThread because the tick runs on the pool thread.
     */
    private void showTouchWatch() {
        mScheduledExecutorService = Executors.newScheduledThreadPool(1);
        mScheduledExecutorService.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                periodSecond++;
                if (periodSecond == 3){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getSupportActionBar().hide();
                            mViewEditGroup.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }, 1, 1, TimeUnit.SECONDS);
    }

    /**
     * shutdownNow stops further ticks. The null check allows onPause to run without an earlier
     * onResume.
     */
    private void cancelTouchWatch() {
        if (mScheduledExecutorService != null) {
            mScheduledExecutorService.shutdownNow();
            mScheduledExecutorService = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with cancelTouchWatch in onPause, so the timer only runs while the activity is in
        // the foreground.
        showTouchWatch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cancelTouchWatch();
    }

    @Override
    public void onBrowsePhoto(int index, int count) {
        // The fragment's index starts at zero; e.g. index 0 of 5 shows "1/5".
        setTitle((index + 1) + "/" + count);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        periodSecond = 0;
        getSupportActionBar().show();
        mViewEditGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Counts clicks so that the analytics event "dr108" is submitted only on the first rotate
     * click.
     */
    int flag = 0;
    @Override
    public void onClick(View v) {
        // 友盟新增事件统计
        if(flag++ == 0){
            UmengEventHandler.submitEvent(this, "dr108");
        }
        // Each rotate button acts on the photo the fragment is currently showing.
        switch (v.getId()) {
            case R.id.img_left:
                getBrowsePhotoFragment().rotateCurrentLeft();
                break;
            case R.id.img_right:
                getBrowsePhotoFragment().rotateCurrentRight();
                break;
        }
    }
    private void rotateImage(){

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without a time string the default menu is used. Otherwise the browsephoto menu is
        // inflated and its text item shows mTimeStr.
        if (TextUtils.isEmpty(mTimeStr)) {
            return super.onCreateOptionsMenu(menu);
        } else {
            getMenuInflater().inflate(R.menu.browsephoto, menu);
            MenuItem item = menu.findItem(R.id.action_text);
            item.setTitle(mTimeStr);
            return true;
        }
    }
}
