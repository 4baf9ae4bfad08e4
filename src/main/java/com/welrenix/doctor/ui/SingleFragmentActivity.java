package com.welrenix.doctor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.welrenix.doctor.R;

/**
 * 只承载一个 Fragment 的界面。
 * 启动时用 extra "class_fragment" 给出 Fragment 的类名，"arguments_to_fragment"（Bundle，可省略）
 * 作为它的参数。返回键（标题栏和物理键）先交给实现了 IOnBackPressedCallBackV2 的 Fragment。
 */
public class SingleFragmentActivity extends DoctorBaseActivity {
    public static final String EXTRA_CLASS_FRAGMENT = "class_fragment";
    public static final String EXTRA_ARGUMENTS_TO_FRAGMENT = "arguments_to_fragment";

    /**
     * 由宿主直接调用的返回回调：Fragment 恢复标题 title（可为 null）并自行后退。
     */
    public interface IOnBackPressedCallBack {
        void onBackPressed(String title);
    }

    /**
     * 返回前询问 Fragment。acTitle 为当前界面标题。返回 true 表示 Fragment 已处理，界面不再后退。
     */
    public interface IOnBackPressedCallBackV2 {
        boolean onPrePressBack(String acTitle);
    }

    private Fragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        if (savedInstanceState == null) {
            String className = getIntent().getStringExtra(EXTRA_CLASS_FRAGMENT);
            if (TextUtils.isEmpty(className)) {
                finish();
                return;
            }
            Bundle args = getIntent().getBundleExtra(EXTRA_ARGUMENTS_TO_FRAGMENT);
            mFragment = Fragment.instantiate(this, className, args);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.layout_data, mFragment)
                    .commit();
        } else {
            // After recreation the fragment manager has already put the fragment back.
            mFragment = getSupportFragmentManager().findFragmentById(R.id.layout_data);
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        return isBackHandledByFragment();
    }

    @Override
    public void onBackPressed() {
        if (!isBackHandledByFragment()) {
            super.onBackPressed();
        }
    }

    private boolean isBackHandledByFragment() {
        if (mFragment instanceof IOnBackPressedCallBackV2) {
            // The custom action bar keeps the shown title; Activity.getTitle() is not updated by it.
            CharSequence title = getTitleView() != null ? getTitleView().getText() : getTitle();
            return ((IOnBackPressedCallBackV2) mFragment).onPrePressBack(title == null ? null : title.toString());
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests the fragment started itself carry its index in the upper 16 bits and have
        // already been delivered by super. Requests started through the activity (for example a
        // camera helper given getActivity()) are passed on here.
        if ((requestCode & 0xffff0000) == 0 && mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
