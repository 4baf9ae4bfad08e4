/*
 * Hosts a doctor detail page in a single-fragment screen whose action bar is hidden and overlaid,
 * and prepares invite data for sharing. onCreate starts an invite info request, and a successful
 * response is kept in inviteInfoResult. onDestroy cancels that request through the same listener
 * field. The fragment hands in its header view and calls init or initV2 to style the back button
 * and share icon for video or non-video content, and initShareData passes invite data to
 * ShareActivity.
 */
package com.welrenix.doctor.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.entity.InviteInfoResult;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.network.ResultHandler;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.view.NotifyingScrollView;

@Deprecated
public class DoctorDetailActivity extends SingleFragmentActivity implements NotifyingScrollView.OnScrollChangedListener {

    ActionBar mActionBar;
    Drawable mActionbarBgDrawable;
    MenuItem mMenuShareItem;
    View mViewHeader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the base onCreate adds content, otherwise
        // Android throws.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
        super.onCreate(savedInstanceState);
        // Removes the window background, so only the content draws behind the page.
        getWindow().setBackgroundDrawable(null);
        mActionBar = getSupportActionBar();
        mActionBar.hide();
        setTitle("");
        // The handler and listener are kept in fields so onDestroy can cancel the request.
        doctorRequestHandler = DoctorRequestHandler.newInstance(this);
        responseListener = new HttpSyncHandler.OnResponseListener<InviteInfoResult>() {
            @Override
            public void onSuccess(ResponseResult<InviteInfoResult> result) {
                // Only an ErrorCode of zero with a body replaces the cached invite info; a failure
                // leaves the field as it was.
                if(result != null && result.ErrorCode == 0 && result.mResultResponse != null) {
                    inviteInfoResult = result.mResultResponse;
                }
            }

            @Override
            public void onFailure(ResponseResult<InviteInfoResult> errorResult) {

            }
        };
        doctorRequestHandler.getInviteInfo(LocalConfig.getUserId(), responseListener);
    }

    /**
     * resetActionBarBg reads this header's height.
     */
    public void onViewHeader(View v) {
        mViewHeader = v;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
    }

    /**
     * Styles the base class's back image, which is null when the custom bar was not built. Video
     * content gets an unselected back image and a white share icon; other content gets a selected
     * back image and a black icon.
     */
    public void init(boolean isVideo) {
        mImgBack.setImageResource(R.drawable.btn_back_actionbar);
        mImgBack.setBackgroundResource(R.drawable.transparent);
        mImgBack.getBackground().setAlpha(0);

        Drawable d;
        if(isVideo) {
            mImgBack.setSelected(false);
            d = getResources().getDrawable(R.drawable.ic_share_white);
        } else {
            mImgBack.setSelected(true);
            d = getResources().getDrawable(R.drawable.ic_share_black);
        }
        // The share menu item may not exist yet.
        if(mMenuShareItem != null)
            mMenuShareItem.setIcon(d);
    }

    /**
     * Applies the same back styling to the image inside the given root view; its click goes
     * straight to onBackPressed and skips onPrePressBackBtn.
     */
    public void initV2(boolean isVideo, View viewRoot) {
        ImageView imgBack = (ImageView) viewRoot.findViewById(R.id.img_actionbar_back);

        imgBack.setVisibility(View.VISIBLE);
        imgBack.setImageResource(R.drawable.btn_back_actionbar);
        imgBack.setBackgroundResource(R.drawable.transparent);
        imgBack.getBackground().setAlpha(0);

        if(isVideo) {
            imgBack.setSelected(false);
        } else {
            imgBack.setSelected(true);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Maps the scroll offset to a background alpha over the height by which the header exceeds the
     * bar. With a header of 400 and a bar of 100, y is 300: t of 150 gives a ratio of 0.5 and an
     * alpha of 127. A t of 300 or more clamps to 255, and a negative t clamps to 0.
     */
    private void resetActionBarBg(int t) {
        float y = mViewHeader.getHeight() - mActionBar.getHeight();
        float ratio = t / y;
        if(ratio > 1) {
            ratio = 1;
        } else if(ratio < 0) {
            ratio = 0;
        }
        int alpha = (int) (255 * ratio);
        mActionbarBgDrawable.setAlpha(alpha);
    }

    InviteInfoResult inviteInfoResult;
    /**
     * Fills inviteInfoResult with fixed texts, overwriting any fetched value, and hands it to
     * ShareActivity.exec.
     */
    private void initShareData() {
        inviteInfoResult = new InviteInfoResult();
        inviteInfoResult.Content = "我为移动互联网医疗代言，等你来加入！";
        inviteInfoResult.IconUrl = "";
        inviteInfoResult.Msg = "test-msg";
        inviteInfoResult.Title = "Title";
        if(inviteInfoResult != null) {
            ShareActivity.newInstance().exec(DoctorDetailActivity.this, DoctorDetailActivity.this, inviteInfoResult);
        }else{
            showLoadingDialog();
            // On this path a loading dialog is shown and the invite info is fetched. A good
            // response is shared, while error codes and failures go to ResultHandler.
            responseListener = new HttpSyncHandler.OnResponseListener<InviteInfoResult>() {
                @Override
                public void onSuccess(ResponseResult<InviteInfoResult> result) {
                    dismissDialog();
                    if(result != null &&  result.ErrorCode == 0 && result.mResultResponse != null) {
                        ShareActivity.newInstance().exec(DoctorDetailActivity.this, DoctorDetailActivity.this, result.mResultResponse);
                    } else {
                        ResultHandler.handleCodeError(DoctorDetailActivity.this, result);
                    }
                }

                @Override
                public void onFailure(ResponseResult<InviteInfoResult> errorResult) {
                    dismissDialog();
                    ResultHandler.handleErrorMsg(errorResult);
                }
            };
            doctorRequestHandler.getInviteInfo(LocalConfig.getUserId(), responseListener);
        }
    }

    private DoctorRequestHandler doctorRequestHandler;
    /**
     * A raw type, so the listeners from onCreate and initShareData can both be stored; onDestroy
     * cancels whichever one was stored last.
     */
    HttpSyncHandler.OnResponseListener responseListener;
    @Override
    protected void onDestroy() {
        // The request is cancelled before the base teardown runs.
        if(doctorRequestHandler != null) {
            doctorRequestHandler.cancelRequest(responseListener);
        }
        super.onDestroy();
    }
}
