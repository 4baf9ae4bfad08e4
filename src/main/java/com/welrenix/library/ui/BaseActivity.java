/*
 * Base for every screen. While a screen is resumed it holds a receiver for HttpSyncHandler's
 * user-check-failure action and forwards the error code and message to onUserCheckFailReceive. It
 * also owns one reusable loading dialog, which is dismissed on destroy. Registration in onResume
 * and removal in onPause must stay paired, since unregistering a receiver that is not registered
 * throws.
 */
package com.welrenix.library.ui;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.support.v7.app.ActionBarActivity;

import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.util.UIUtils;

/**
 * 所有界面的基类。
 * 前台时监听 HttpSyncHandler 发出的用户校验失败广播（登录失效、帐号被禁用），交给
 * onUserCheckFailReceive 处理；提供加载框和标题栏返回键的钩子。
 */
public abstract class BaseActivity extends ActionBarActivity {
    /**
     * Obtained on the first showLoadingDialog(true) and reused afterwards.
     */
    private Dialog mLoadingDialog;
    /**
     * Non-null only between onResume and the following onPause.
     */
    private BroadcastReceiver mUserCheckFailReceiver;

    @Override
    protected void onResume() {
        super.onResume();
        // Only the screen in front reacts, so one failed request never opens a dialog on every
        // activity in the back stack.
        mUserCheckFailReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing error code reads as 0 and a missing message as null.
                int reason = intent.getIntExtra(HttpSyncHandler.EXTRA_ERRORCODE, 0);
                String msg = intent.getStringExtra(HttpSyncHandler.EXTRA_ERRORMSG);
                onUserCheckFailReceive(reason, msg);
            }
        };
        IntentFilter filter = new IntentFilter(HttpSyncHandler.USERCHECKFAIL_RECEIVER_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            // From Android 13 a receiver of app broadcasts must say whether other apps may reach
            // it (required when targeting 34); this one only takes the app's own broadcast.
            registerReceiver(mUserCheckFailReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mUserCheckFailReceiver, filter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the field afterwards stops a repeated onPause from unregistering the same
        // receiver again, which would throw.
        if (mUserCheckFailReceiver != null) {
            unregisterReceiver(mUserCheckFailReceiver);
            mUserCheckFailReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        // A dialog still attached to a destroyed window would leak it.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 用户校验失败。reason 为服务器错误码（HttpSyncHandler.ErrorCode），msg 为服务器返回的原始 JSON。
     * 基类不做处理，由子类决定提示或重新登录。
     */
    protected void onUserCheckFailReceive(int reason, String msg) {
    }

    /**
     * 标题栏是否显示返回键，默认显示
     */
    protected boolean isShowBackButton() {
        return true;
    }

    /**
     * 标题栏返回键按下时先调用。返回 true 表示已处理，界面不再后退和关闭；
     * 返回 false 时按默认方式后退。物理返回键不经过这里。
     */
    protected boolean onPrePressBackBtn() {
        return false;
    }

    /**
     * 显示或隐藏加载框。同一个加载框重复使用，重复显示或隐藏不起作用。
     */
    protected void showLoadingDialog(boolean isShow) {
        if (isShow) {
            // The first call only obtains the dialog from UIUtils.showLoadingDialog; later calls
            // show that same instance again.
            if (mLoadingDialog == null) {
                mLoadingDialog = UIUtils.showLoadingDialog(this);
            } else if (!mLoadingDialog.isShowing() && !isFinishing()) {
                mLoadingDialog.show();
            }
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }
}
