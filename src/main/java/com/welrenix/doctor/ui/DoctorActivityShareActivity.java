/*
 * Shows a doctor activity as a web page and turns the page's callbacks into SMS messages and
 * social shares. The entity either arrives as a parcelable in the intent or is fetched by id, and
 * both paths end in bindData, which sets the title and puts a WebpageFragment under the tag
 * "WebPageFragment" into the content area. The page calls onClientCallback, and shares of type 1
 * are recorded on the server through submitShareRecord. That record is sent after a share
 * succeeds, after a return to onStart once WeChat moments was picked, or when a WeixinSharedEvent
 * arrives from EventBus, and a successful record reloads the page.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.LocalConfig;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.entity.DoctorActivity;
import com.welrenix.doctor.network.DoctorRequestHandler;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.entity.ResponseResult;
import com.welrenix.library.network.HttpSyncHandler;
import com.welrenix.library.ui.WebpageFragment;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.ShareUtils;
import com.welrenix.library.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DoctorActivityShareActivity extends DoctorBaseActivity implements WebpageFragment.OnClientCallbackListener, WebpageFragment.OnWebPageChangedListener {
    /**
     * Null until an intent carries the entity or the load by id succeeds; the title, fragment and
     * share code all read it.
     */
    DoctorActivity mDoctorActivity;

    /**
     * Carries only the id, so handleIntent has to load the entity from the server, and it does so
     * only for ids above zero.
     */
    public static Intent generateIntent(Context context, int activityId) {
        Intent i = new Intent(context, DoctorActivityShareActivity.class);
        i.putExtra("activityId", activityId);
        return i;
    }

    /**
     * Carries the whole entity, so handleIntent binds it at once without a request.
     */
    public static Intent generateIntent(Context context, DoctorActivity doctorActivity) {
        Intent i = new Intent(context, DoctorActivityShareActivity.class);
        i.putExtra("mDoctorActivity", doctorActivity);
        return i;
    }

    public static void intent2Here(Context context, DoctorActivity doctorActivity) {
        Intent i = new Intent(context, DoctorActivityShareActivity.class);
        i.putExtra("mDoctorActivity", doctorActivity);
        context.startActivity(i);
    }

    public static void intent2Here(Context context, int activityId) {
        Intent i = generateIntent(context, activityId);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // The registration lasts until onDestroy, so onEventMainThread can still run while the
        // activity is stopped but not yet destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The parcelable entity is tried first; without it the int id is used, and a missing or zero
     * id leaves the screen empty and sends no request.
     */
    private void handleIntent(Intent intent) {
        mDoctorActivity = intent.getParcelableExtra("mDoctorActivity");
        if(mDoctorActivity == null) {
            int activityId = intent.getIntExtra("activityId", 0);
            if(activityId > 0) {
                loadDoctorActivity(activityId);
            }
        } else {
            bindData();
        }
    }

    private void loadDoctorActivity(int activityId) {
        DoctorRequestHandler.newInstance(this).getDoctorActivity(LocalConfig.getUserId(), activityId, new HttpSyncHandler.OnResponseListener<ArrayList<DoctorActivity>>() {
            @Override
            public void onSuccess(ResponseResult<ArrayList<DoctorActivity>> result) {
                // A null or empty list goes through onFailure, so the user sees the same load
                // error toast as for a failed request.
                if(result.mResultResponse == null || result.mResultResponse.size() == 0) {
                    onFailure(null);
                    return;
                }

                // Only the first entry of the returned list is used.
                mDoctorActivity = result.mResultResponse.get(0);
                bindData();
            }

            @Override
            public void onFailure(ResponseResult<ArrayList<DoctorActivity>> errorResult) {
                showToast(R.string.error_load_error);
            }
        });
    }

    private void bindWebPageFragment() {
        WebpageFragment fragment;
        // A nonempty Url is shown with the doctor id appended; the inline ActivityContent is used
        // only when Url is null or empty.
        if(!TextUtils.isEmpty(mDoctorActivity.Url)) {
            fragment = WebpageFragment.newInstanceForURL(ShareConfig.appendDoctorIdForActivity(mDoctorActivity.Url, true));
        } else {
            fragment = WebpageFragment.newInstanceForContent(mDoctorActivity.ActivityContent);
        }
        // bindData can run from a network callback after the state was saved, where a plain commit
        // would throw; the fixed tag is what getWebPageFragment looks up.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment, "WebPageFragment").commitAllowingStateLoss();
    }
    
    private void bindData() {
        // The load response can arrive after finishing started, and binding then would touch a
        // closing screen.
        if(isFinishing())
            return;

        setTitle(mDoctorActivity.ActivityTitle);
        bindWebPageFragment();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Running handleIntent again replaces the fragment with the newly requested activity.
        handleIntent(intent);
    }

    private WebpageFragment getWebPageFragment() {
        return (WebpageFragment) getSupportFragmentManager().findFragmentByTag("WebPageFragment");
    }

    @Override
    protected boolean onPrePressBackBtn() {
        boolean isBack = false;
        if(getWebPageFragment() == null) {
            MainActivity.intent2Here(this, 0);
            finish();
        } else if(getWebPageFragment().goBack()) {
            isBack = true;
        } else {
            IntentUtils.toOtherActivity(this, DoctorActivityActivity.class);
        }
        return isBack;
    }

    /**
     * Parses a JSON object into {url, type as text}. For example {"Url":"u","Type":1} gives
     * {"u","1"}, and a missing Type gives "0". Malformed JSON gives an empty array, which the
     * caller rejects by its length.
     */
    private String[] splitUrlAndType(String param) {
        String[] sta = new String[]{};
        try {
            JSONObject jo = new JSONObject(param);
            String shareUrl = jo.optString("Url");
            int type = jo.optInt("Type");
            sta = new String[]{shareUrl, String.valueOf(type)};
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sta;
    }

    @Override
    public void onClientCallback(String method, String param) {
        // "function_sms" expects a JSON object with PhoneNum and Content; a parse error is only
        // logged and nothing is sent.
        if ("function_sms".equals(method)) {
            try {
                JSONObject jo = new JSONObject(param);
                String phoneNum = jo.optString("PhoneNum");
                String content = jo.optString("Content");
                IntentUtils.sendSMS(DoctorActivityShareActivity.this, phoneNum, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Every method other than "function_sms" is handled as a share request.
            String[] shareCode = splitUrlAndType(param);
            if (shareCode.length < 2) {
                return;
            }
            String shareUrl = shareCode[0];
            shareUrl = ShareConfig.appendDoctorIdForActivity(shareUrl, false);
            // The share icon is the only image, and the array is empty when ShareIcon is null or
            // empty.
            String[] imgUrls = !TextUtils.isEmpty(mDoctorActivity.ShareIcon) ? new String[]{mDoctorActivity.ShareIcon} : new String[0];
            // Type 1 marks a share that is recorded on the server; other types only share.
            int type = StringUtils.tryParseInt(shareCode[1], 0);
            if("function_share_all".equals(method)) {
                DialogUtils.showShareDialog(DoctorActivityShareActivity.this, mDoctorActivity.ActivityTitle, mDoctorActivity.ShareContent, imgUrls, 0, shareUrl,
                        new DialogUtils.OnShareItemClickedListener() {
                            @Override
                            public void onShareItemClicked(int shareItem) {
                                // The flag makes onStart submit the record when the user comes
                                // back from the moments share.
                                if (shareItem == DialogUtils.SHAREITEM_WEIXINCIRCLE && type == 1) {
                                    isClickedWeixinCircle = true;
                                }
                            }
                        },
                        new ShareUtils.OnSocialShareListener() {
                            @Override
                            public void onSocialSharedSuccess() {
                                if(type == 1) {
                                    submitShareRecord();
                                }
                            }

                            @Override
                            public void onSocialSharedFailed() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onSocialSharedStart() {
                                // The dialog shown here is closed by onSocialSharedFailed or by
                                // the record response after submitShareRecord.
                                if(type == 1) {
                                    showProgressDialog();
                                }
                            }

                        }
                );
            } else {
                // Any share method other than "function_share_all" goes straight to the timeline,
                // with ShareContent passed in both text positions.
                if(type == 1) {
                    isClickedWeixinCircle = true;
                }
                ShareUtils.shareToTimeLine(DoctorActivityShareActivity.this, mDoctorActivity.ShareContent, mDoctorActivity.ShareContent, imgUrls, 0, shareUrl);
            }
        }
    }

    /**
     * Set when a type-1 moments share starts. onStart consumes it, and submitShareRecord and a
     * successful record response clear it.
     */
    boolean isClickedWeixinCircle;
    @Override
    protected void onStart() {
        super.onStart();
        // Coming back after sharing to WeChat moments: record the share
        if(isClickedWeixinCircle) {
            isClickedWeixinCircle = false;
            submitShareRecord();
        }
    }

    /**
     * The flag is cleared first so the onStart check does not submit the same share again; the
     * response goes to onShareReponseListener.
     */
    private void submitShareRecord() {
        isClickedWeixinCircle = false;

        showProgressDialog();
        DoctorRequestHandler.newInstance(this)
                .submitDocActShare(LocalConfig.getUserId(), mDoctorActivity.DoctorActivityId, onShareReponseListener);
    }

    @Override
    public void onWebPageChanged(boolean isFirst) {
        // isFirst means the page is at its first entry; deeper pages show a fixed back label
        // instead of the activity title.
        if(mDoctorActivity != null) {
            setTitle(isFirst ? mDoctorActivity.ActivityTitle : "返回");
        } else {
            setTitle(R.string.btn_back);
        }
    }

    /**
     * On success it dismisses the progress dialog and reloads the page so the page reflects the
     * recorded share; a failure only dismisses the dialog.
     */
    HttpSyncHandler.OnResponseListener<Boolean> onShareReponseListener = new HttpSyncHandler.OnResponseListener<Boolean>() {
        @Override
        public void onSuccess(ResponseResult<Boolean> result) {
            dismissProgressDialog();
            getWebPageFragment().reload();
            isClickedWeixinCircle = false;
        }

        @Override
        public void onFailure(ResponseResult<Boolean> errorResult) {
            dismissProgressDialog();
        }
    };

    /**
     * An empty marker type; posting it on EventBus triggers onEventMainThread here.
     */
    public static class WeixinSharedEvent {

    }

    /**
     * EventBus calls this on the main thread for each posted WeixinSharedEvent while the activity
     * is registered, and each call submits a share record.
     */
    public void onEventMainThread(WeixinSharedEvent weixinSharedEvent) {
        submitShareRecord();
    }
}
