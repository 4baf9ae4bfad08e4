/*
 * Builds one plain-text share from a title, a text and a link, and hands it to the system chooser
 * under a heading chosen per channel. The public shareTo methods only pick that heading and pass
 * the rest to share. share joins the non-blank parts with appendLine and also puts the title in
 * EXTRA_SUBJECT. It then wraps the launch in listener calls: start first, then either success or
 * failed. The overloads without a listener pass null, so no callback is made.
 */
package com.welrenix.library.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Shares a link with its title and text to WeChat friends, WeChat moments, Sina Weibo or QQ.
 * The app carries no social SDK, so each channel opens the system share sheet (ACTION_SEND, plain
 * text: title, text and link on separate lines) under that channel's heading, and the user picks
 * the app there. imgUrl and iconRes are the pictures a social SDK would attach; a text share has
 * no place for them.
 */
public class ShareUtils {

    /**
     * Start is called before the share sheet opens, success once it has opened, failure when no
     * app on the device can take a text share.
     */
    public interface OnSocialShareListener {
        void onSocialSharedStart();

        void onSocialSharedSuccess();

        void onSocialSharedFailed();
    }

    public static void shareToFriend(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url) {
        shareToFriend(activity, title, content, imgUrl, iconRes, url, null);
    }

    public static void shareToFriend(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url,
                                     OnSocialShareListener listener) {
        share(activity, "分享给微信好友", title, content, url, listener);
    }

    public static void shareToTimeLine(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url) {
        shareToTimeLine(activity, title, content, imgUrl, iconRes, url, null);
    }

    public static void shareToTimeLine(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url,
                                       OnSocialShareListener listener) {
        share(activity, "分享到微信朋友圈", title, content, url, listener);
    }

    public static void shareToSinaWeibo(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url) {
        shareToSinaWeibo(activity, title, content, imgUrl, iconRes, url, null);
    }

    public static void shareToSinaWeibo(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url,
                                        OnSocialShareListener listener) {
        share(activity, "分享到新浪微博", title, content, url, listener);
    }

    /**
     * Unlike the other channels there is no listener overload here; this share always runs without
     * callbacks.
     */
    public static void shareToQQ(Activity activity, String title, String content, String[] imgUrl, int iconRes, String url) {
        share(activity, "分享给QQ好友", title, content, url, null);
    }

    private static void share(Activity activity, String channelTitle, String title, String content, String url,
                              OnSocialShareListener listener) {
        // Parts are joined by appendLine, which skips null or blank ones, e.g. title "A", content
        // "  " and url "u" give "A\nu".
        StringBuilder text = new StringBuilder();
        appendLine(text, title);
        // The timeline share passes the same text as title and content; it is shown once.
        if (!TextUtils.equals(title, content)) {
            appendLine(text, content);
        }
        appendLine(text, url);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title goes into the subject here and, through appendLine, into the first line of the
        // text as well.
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());

        if (listener != null) {
            listener.onSocialSharedStart();
        }
        try {
            // createChooser shows the picker with channelTitle as its heading even when one app is
            // the default for text/plain. startActivity returns once the chooser is launched, so
            // success means the chooser opened, not that anything was sent.
            activity.startActivity(Intent.createChooser(intent, channelTitle));
        } catch (ActivityNotFoundException e) {
            // No activity can take the share: the toast tells the user, failed tells the caller,
            // and the return keeps success from also being called.
            Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onSocialSharedFailed();
            }
            return;
        }
        if (listener != null) {
            listener.onSocialSharedSuccess();
        }
    }

    /**
     * Adds the trimmed line, preceded by a newline unless it is the first part. Null, empty or
     * whitespace-only lines add nothing, so the text never has blank lines or a leading newline.
     */
    private static void appendLine(StringBuilder text, String line) {
        if (TextUtils.isEmpty(line) || TextUtils.isEmpty(line.trim())) {
            return;
        }
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(line.trim());
    }
}
