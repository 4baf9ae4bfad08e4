/*
 * Shows a bottom dialog of share buttons and sends a tap to the matching ShareUtils call, using
 * the activity, context and share info passed to exec. newInstance hands out one shared instance,
 * so the platform list set by config and the state set by exec stay on it until a later call
 * replaces them. The dialog's setGoneViewList hides the button of every platform missing from
 * shareCfgs. initView wires all four buttons to onClick, which closes the dialog and then
 * dispatches by view id.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.welrenix.doctor.R;
import com.welrenix.doctor.entity.ShareInfo;
import com.welrenix.doctor.utils.BaseDialog;
import com.welrenix.library.util.ShareUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShareActivity implements View.OnClickListener  {
    List<ShareCfg> ALL = Arrays.asList(ShareCfg.WEIXIN,ShareCfg.CIRCLE,ShareCfg.QQ,ShareCfg.SINA_WEIBO);

    private static ShareActivity instance = null;
    private BaseDialog baseDialog;
    /**
     * Defaults to all four platforms, so every button shows until config narrows the list.
     */
    private ShareCfg[] shareCfgs = {ShareCfg.WEIXIN,ShareCfg.CIRCLE,ShareCfg.QQ,ShareCfg.SINA_WEIBO};

    //单例模式
    public static ShareActivity newInstance() {
        if (instance == null) {
            instance = new ShareActivity();
        }
        return instance;
    }

    /**
     * A null array keeps the earlier selection, while config() with no arguments passes an empty
     * array and hides all four buttons; because the instance is shared, the choice also carries
     * into later exec calls.
     */
    public ShareActivity config(ShareCfg... shareCfgs) {
        if (shareCfgs != null) {
            this.shareCfgs = shareCfgs;
        }
        return this;
    }

    /**
     * The three fields are stored before the dialog is built because onClick and the share methods
     * read them later, after exec has returned.
     */
    public void exec(Activity activity, Context context, ShareInfo shareInfo) {
        this.activity = activity;
        this.context = context;
        this.mShareInfo = shareInfo;

        baseDialog = new BaseDialog(context, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.style.DialogAnimationFromBottom) {

            @Override
            public int setContentView() {
                return R.layout.activity_share;
            }


            // Returns the ids of buttons to hide; WEIXIN maps to tv_wechat_friend and CIRCLE to
            // tv_wechat_friends. For example, shareCfgs {WEIXIN, QQ} yields tv_wechat_friends and
            // tv_weibo.
            @Override
            public List<Integer> setGoneViewList() {
                List<Integer> goneViewIds = new ArrayList<>();

                List<ShareCfg> strings = Arrays.asList(shareCfgs);
                if (!strings.contains(ShareCfg.WEIXIN)){
                    goneViewIds.add(R.id.tv_wechat_friend);
                }
                if (!strings.contains(ShareCfg.CIRCLE)) {
                    goneViewIds.add(R.id.tv_wechat_friends);
                }
                if (!strings.contains(ShareCfg.QQ)) {
                    goneViewIds.add(R.id.tv_qq);
                }
                if (!strings.contains(ShareCfg.SINA_WEIBO)) {
                    goneViewIds.add(R.id.tv_weibo);
                }

                return goneViewIds;
            }
        };

        //点击空白区域关闭底部弹出
        baseDialog.dialog.setCanceledOnTouchOutside(true);

        //开始初始化页面
        initView(baseDialog.layoutView);

    }

    /**
     * Listeners go on all four buttons whether or not they are hidden; hidden ones simply cannot
     * be tapped.
     */
    private void initView(View contentView) {
        contentView.findViewById(R.id.tv_wechat_friends).setOnClickListener(this);
        contentView.findViewById(R.id.tv_wechat_friend).setOnClickListener(this);
        contentView.findViewById(R.id.tv_weibo).setOnClickListener(this);
        contentView.findViewById(R.id.tv_qq).setOnClickListener(this);
    }

    private Activity activity;
    private Context context;
    private ShareInfo mShareInfo;

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog for every button, including an id that matches no
        // case.
        baseDialog.dialog.dismiss();
        switch (v.getId()) {
            case R.id.tv_wechat_friends:
                shareToTimeLine();
                break;
            case R.id.tv_wechat_friend:
                shareToFriend();
                break;
            case R.id.tv_qq:
                shareToQQ();
                break;
            case R.id.tv_weibo:
                shareToSina();
                break;
            default:
                break;
        }
    }

    /**
     * Each share method shows error_no_url and stops when no share info was given, and wraps the
     * single IconUrl in a one-element array for ShareUtils.
     */
    private void shareToSina() {
        if (mShareInfo == null) {
            showToast(R.string.error_no_url);
            return;
        }
        ShareUtils.shareToSinaWeibo(activity, mShareInfo.Title, mShareInfo.Content, new String[]{mShareInfo.IconUrl}, mShareInfo.IconId, mShareInfo.RegUrl);
    }

    private void shareToFriend() {
        if (mShareInfo == null) {
            showToast(R.string.error_no_url);
            return;
        }
        ShareUtils.shareToFriend(activity, mShareInfo.Title, mShareInfo.Content, new String[]{mShareInfo.IconUrl}, mShareInfo.IconId, mShareInfo.RegUrl);

    }

    private void shareToTimeLine() {
        if (mShareInfo == null) {
            showToast(R.string.error_no_url);
            return;
        }
        ShareUtils.shareToTimeLine(activity, mShareInfo.Title, mShareInfo.Content, new String[]{mShareInfo.IconUrl}, mShareInfo.IconId, mShareInfo.RegUrl);
    }

    private void shareSMS() {
        if (mShareInfo == null) {
            showToast(R.string.error_no_url);
            return;
        }
        Uri uri = Uri.parse("smsto:");
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", mShareInfo.Sms);
        activity.startActivity(intent);
    }

    private void shareToQQ() {
        if (mShareInfo == null) {
            showToast(R.string.error_no_url);
            return;
        }
        ShareUtils.shareToQQ(activity, mShareInfo.Title, mShareInfo.Content, new String[]{mShareInfo.IconUrl},
                mShareInfo.IconId, mShareInfo.RegUrl);
    }


    /**
     * The text is resolved through the stored activity and shown with the stored context, so both
     * must have been set by exec.
     */
    private void showToast(int msg) {
        Toast.makeText(context, activity.getString(msg), Toast.LENGTH_SHORT).show();
    }


   /**
    * Each value controls the visibility of exactly one dialog button.
    */
   public enum ShareCfg {
       WEIXIN,CIRCLE,QQ,SINA_WEIBO,
    }






}
