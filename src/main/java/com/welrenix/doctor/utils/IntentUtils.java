/*
 * Wraps activity launches and the forced relogin flow. The simple launchers build explicit
 * Intents; sendSMS and toDuiBa first check their input or that a handler exists and show an error
 * instead of starting. The relogin path is the only one with shared state: showReloginDialog keeps
 * at most one dialog in the static sReloginDialog, cleared by its dismiss listener, and the
 * dialog's button calls exitRelogin, which wipes login data, clears the task and restarts at
 * LoginActivity.
 */
package com.welrenix.doctor.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.WebUrlResult;
import com.welrenix.doctor.ui.BonusStoreActivity;
import com.welrenix.doctor.ui.FeedbackActivity;
import com.welrenix.doctor.ui.LoginActivity;
import com.welrenix.doctor.view.CustomDialog;
import com.welrenix.library.util.DialogUtils;

/**
 * 界面跳转
 */
public class IntentUtils {
    /**
     * The relogin dialog currently on screen. Several failed requests or pushes in a row show it
     * only once.
     */
    private static Dialog sReloginDialog;

    public static Intent getIntent(Context context, Class<?> cls) {
        return new Intent(context, cls);
    }

    /**
     * 通知栏点开的界面：已在任务栈中时回到该界面（onNewIntent），不再新建一个。
     */
    public static Intent getQuestionListIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TOP finishes the activities above an existing instance, and SINGLE_TOP then hands
        // the intent to that instance instead of recreating it; with no instance in the task a new
        // one starts as usual.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    public static void toOtherActivity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    /**
     * The result comes back to activity.onActivityResult with this requestCode.
     */
    public static void toOtherActivity(Activity activity, Class<?> cls, int requestCode) {
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void toOtherActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * 意见反馈
     */
    public static void toFeedBackActivity(Activity activity) {
        activity.startActivity(new Intent(activity, FeedbackActivity.class));
    }

    /**
     * 积分商城（兑吧）：打开服务器给出的登录地址
     */
    public static void toDuiBa(Activity activity, WebUrlResult webUrlResult) {
        // A missing result or an empty DuiBaUrl shows an error message instead of opening an empty
        // page.
        if (webUrlResult == null || TextUtils.isEmpty(webUrlResult.DuiBaUrl)) {
            DialogUtils.showErrorMsg(activity, R.string.error_no_url);
            return;
        }
        BonusStoreActivity.intent2Here(activity, webUrlResult.DuiBaUrl);
    }

    /**
     * 打开系统短信界面，号码和内容已填好，由用户发送
     */
    public static void sendSMS(Activity activity, String phoneNum, String content) {
        // A null number becomes "smsto:", so the messaging app opens with no recipient rather than
        // the text "null".
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + (phoneNum == null ? "" : phoneNum)));
        intent.putExtra("sms_body", content);
        // Checking for a handler first matters because startActivity throws
        // ActivityNotFoundException when no app can send messages.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            DialogUtils.showErrorMsg(activity, "没有可以发送短信的应用");
        }
    }

    /**
     * 登录信息失效（服务器错误码 1）
     */
    public static void showTokenErrDialog(Activity activity) {
        showReloginDialog(activity, "登录信息已失效，请重新登录");
    }

    /**
     * 提示 msg，只能点“登录”重新登录（清除登录信息并回到登录界面）
     */
    public static void showReloginDialog(final Activity activity, String msg) {
        // A finishing activity cannot host a new window, so the request is dropped without telling
        // the caller.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the tracked dialog's isShowing is checked, so a dialog that was dismissed or never
        // shown is replaced by a new one.
        if (sReloginDialog != null && sReloginDialog.isShowing()) {
            return;
        }
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle(R.string.title_tip)
                .setMessage(msg)
                .setPositiveButton(R.string.btn_login, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        exitRelogin(activity);
                    }
                }).create();
        // Not cancelable, so neither the back key nor a tap outside closes it; the login button is
        // the only way out.
        dialog.setCancelable(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Runs on every dismissal, including the button's own dismiss, so the next token
                // failure can show a fresh dialog.
                sReloginDialog = null;
            }
        });
        // Stored so that later calls find it through isShowing and return early.
        sReloginDialog = dialog;
        dialog.show();
    }

    /**
     * 退出登录：清除本地的登录信息（保留用户名和密码，登录界面会预填），关闭所有界面并打开登录界面
     */
    public static void exitRelogin(Activity activity) {
        LocalConfig.removeUserInfoExceptUserNameAndPswd();
        Intent intent = new Intent(activity, LoginActivity.class);
        // NEW_TASK with CLEAR_TASK removes every activity in the task before LoginActivity starts,
        // so back cannot return to screens that needed the old login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }
}
