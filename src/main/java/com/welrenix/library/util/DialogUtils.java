/*
 * Shows short error toasts and a share dialog built from R.layout.view_share. showShareDialog
 * wires the three share items in that layout to one click listener. The listener closes the
 * dialog, reports the chosen item through notifyItem, and then hands the title, message, images,
 * icon and link to the matching ShareUtils method, together with the caller's
 * OnSocialShareListener.
 */
package com.welrenix.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.welrenix.library.R;

/**
 * Toasts for errors and the share dialog with callbacks. The share dialog uses the same layout
 * (view_share: WeChat, moments, Weibo) as com.welrenix.doctor.utils.DialogUtils.showShareDialog,
 * and tells the caller which item was chosen and how the share went.
 */
public class DialogUtils {
    /** Values passed to OnShareItemClickedListener.onShareItemClicked. */
    public static final int SHAREITEM_WEIXIN = 0;
    public static final int SHAREITEM_WEIXINCIRCLE = 1;
    public static final int SHAREITEM_WEIBO = 2;

    public interface OnShareItemClickedListener {
        /**
         * Called with SHAREITEM_WEIXIN, SHAREITEM_WEIXINCIRCLE or SHAREITEM_WEIBO before the share
         * starts.
         */
        void onShareItemClicked(int shareItem);
    }

    /**
     * A null context is skipped, so callers may pass one that is already gone.
     */
    public static void showErrorMsg(Context ctx, int strId) {
        if (ctx != null) {
            Toast.makeText(ctx, strId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Same as the resource-id version, for a message string that is already built.
     */
    public static void showErrorMsg(Context ctx, String errMsg) {
        if (ctx != null) {
            Toast.makeText(ctx, errMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Either listener may be null. Like the doctor DialogUtils dialog, the moments share uses msg
     * as both title and text.
     */
    public static void showShareDialog(final Activity activity, final String title, final String msg, final String[] imgUrl,
                                       final int iconRes, final String contentUrl,
                                       final OnShareItemClickedListener itemListener,
                                       final ShareUtils.OnSocialShareListener shareListener) {
        // Inflated without a parent because AlertDialog places it. view_share must contain
        // tv_weixin, tv_timeline and tv_weibo, which the findViewById calls below rely on.
        View view = activity.getLayoutInflater().inflate(R.layout.view_share, null);
        // The cancel button has no listener of its own and only closes the dialog.
        final Dialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.btn_share_qrcode)
                .setView(view)
                .setNegativeButton(R.string.btn_cancel, null)
                .create();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before sharing starts; the finishing check avoids dismissing
                // it on an activity that is going away.
                if (dialog.isShowing() && !activity.isFinishing()) {
                    dialog.dismiss();
                }
                // Each view id maps to one constant: tv_weixin to SHAREITEM_WEIXIN, tv_timeline to
                // SHAREITEM_WEIXINCIRCLE and tv_weibo to SHAREITEM_WEIBO. The item listener is
                // told before the ShareUtils call, so it runs whatever the share then does.
                int id = v.getId();
                if (id == R.id.tv_weixin) {
                    notifyItem(itemListener, SHAREITEM_WEIXIN);
                    ShareUtils.shareToFriend(activity, title, msg, imgUrl, iconRes, contentUrl, shareListener);
                } else if (id == R.id.tv_timeline) {
                    notifyItem(itemListener, SHAREITEM_WEIXINCIRCLE);
                    ShareUtils.shareToTimeLine(activity, msg, msg, imgUrl, iconRes, contentUrl, shareListener);
                } else if (id == R.id.tv_weibo) {
                    notifyItem(itemListener, SHAREITEM_WEIBO);
                    ShareUtils.shareToSinaWeibo(activity, title, msg, imgUrl, iconRes, contentUrl, shareListener);
                }
            }
        };
        view.findViewById(R.id.tv_weixin).setOnClickListener(listener);
        view.findViewById(R.id.tv_timeline).setOnClickListener(listener);
        view.findViewById(R.id.tv_weibo).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Lets callers pass a null item listener without a check at each call site.
     */
    private static void notifyItem(OnShareItemClickedListener listener, int shareItem) {
        if (listener != null) {
            listener.onShareItemClicked(shareItem);
        }
    }
}
