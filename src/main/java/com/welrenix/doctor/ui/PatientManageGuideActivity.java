/*
 * Shows a two-step overlay guide for patient management. isShowed stores a marker in
 * LocalPublicConfig on its first call, so only that first call returns false. A tap on the root,
 * or a back press, while step one is showing switches to step two. After that a tap finishes the
 * activity, while a back press goes to the superclass.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalPublicConfig;

/**
 * 患者管理页面指引
 */
public class PatientManageGuideActivity extends BaseGuideActivity {

    @InjectView(R.id.view_scene_1)
    LinearLayout mViewScene1;
    @InjectView(R.id.view_scene_2)
    LinearLayout mViewScene2;
    @InjectView(R.id.view_root)
    LinearLayout mViewRoot;

    public static void intent2Here(Context context) {
        Intent intent = new Intent(context, PatientManageGuideActivity.class);
        context.startActivity(intent);
    }

    /**
     * Checking has a side effect. When no value is stored yet, it stores the class name under the
     * class-name key and returns false; every later call finds that value and returns true.
     */
    public static boolean isShowed() {
        String keyString = PatientManageGuideActivity.class.getName();
        String value = LocalPublicConfig.getString(keyString, "");
        if ("".equals(value)) {
            LocalPublicConfig.putString(keyString, keyString);
            return false;
        } else {
            return true;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patientmanage_guide);
        ButterKnife.inject(this);

        mViewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isHandle = handleGuide();
                // false means step two is already showing, so the tap closes the guide.
                if (!isHandle) {
                    finish();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean isHandle = handleGuide();
            if (isHandle) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when step one was visible and has just been replaced by step two; it never
     * hides step two.
     */
    private boolean handleGuide() {
        boolean hasHandled = false;
        if (mViewScene1.getVisibility() == View.VISIBLE) {
            mViewScene1.setVisibility(View.GONE);
            mViewScene2.setVisibility(View.VISIBLE);
            hasHandled = true;
        }
        return hasHandled;
    }
}
