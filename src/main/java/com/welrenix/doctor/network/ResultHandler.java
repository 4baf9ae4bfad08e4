/*
 * Shows error dialogs for network responses, using the server's ErrorMessage when it is present
 * and the generic network-error string otherwise. handleErrorMsg uses the application context,
 * while handleCodeError takes the caller's context and ignores results whose ErrorCode is 0 or 1.
 */
package com.welrenix.doctor.network;

import android.content.Context;
import android.text.TextUtils;

import com.welrenix.doctor.R;
import com.welrenix.doctor.SkinApplication;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.util.DialogUtils;

public class ResultHandler {
    public static void handleErrorMsg(ResponseResult<?> errorMessage) {
        Context context = SkinApplication.getInstance().getApplicationContext();
        if (context == null)
            return;

        // A null response falls back to the generic network-error string instead of failing.
        if (errorMessage == null || TextUtils.isEmpty(errorMessage.ErrorMessage)) {
            DialogUtils.showErrorMsg(context, R.string.error_network_error);
        } else {
            DialogUtils.showErrorMsg(context, errorMessage.ErrorMessage);
        }
    }

    public static void handleCodeError(Context context, ResponseResult<?> result) {
        // ErrorCode 0 and 1 count as non-errors. For example, ErrorCode 2 with an empty
        // ErrorMessage shows the generic network-error string.
        if (context == null
                || result == null
                || result.ErrorCode == 1
                || result.ErrorCode == 0) {
            return;
        }
        if (!TextUtils.isEmpty(result.ErrorMessage)) {
            DialogUtils.showErrorMsg(context, result.ErrorMessage);
        } else {
            DialogUtils.showErrorMsg(context, R.string.error_network_error);
        }
    }
}
