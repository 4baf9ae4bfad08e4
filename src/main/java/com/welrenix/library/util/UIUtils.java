/*
 * Small screen helpers: dp-to-pixel conversion, screen size, the two standard wait dialogs and a
 * short toast that accepts a null context. The dialog methods build, show and return the dialog,
 * so the caller keeps it and dismisses it when its work ends.
 */
package com.welrenix.library.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.welrenix.library.R;

public class UIUtils {

    /**
     * dp to pixels for this screen, rounded.
     */
    public static int dip2Px(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds half up, e.g. 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dip * density + 0.5f);
    }

    /**
     * {width, height} of the screen in pixels.
     */
    public static int[] getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }

    /**
     * Shows and returns the plain loading dialog (layout loading_dialog in the LoadingDialog
     * style). Back closes it; a touch outside does not.
     */
    public static Dialog showLoadingDialog(Activity activity) {
        Dialog dialog = new Dialog(activity, R.style.LoadingDialog);
        dialog.setContentView(R.layout.loading_dialog);
        dialog.setCanceledOnTouchOutside(false);
        // Showing a dialog on a finishing activity can fail with a bad window token, so show is
        // skipped then. The dialog is still returned, so callers can dismiss it without a null
        // check.
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows and returns a spinner dialog with a "please wait" message. Back closes it; a touch
     * outside does not.
     */
    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("请稍候...");
        dialog.setIndeterminate(true);
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    public static void showToast(Context context, int resId) {
        // A null context makes this a no-op instead of a crash.
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }
}
