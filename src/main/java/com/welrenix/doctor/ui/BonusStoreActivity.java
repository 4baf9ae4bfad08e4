/*
 * Hosts a web page in a WebpageFragment and turns the page's special URLs and script callbacks
 * into native actions. The page URL arrives as the "Url" extra from intent2Here or
 * intent2HereForResult. onCreate adds the fragment under FRAGMENT_TAG, and later methods look it
 * up by that tag. When shouldOverrideUrlLoading or onClientCallback sends the user to an auth or
 * info screen, it sets mIsComplete, and onStart then reloads the page once on return.
 * onWebPageChanged swaps the title between the original and a back label, and back presses go to
 * the fragment first.
 */
package com.welrenix.doctor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.entity.ShareInfo;
import com.welrenix.doctor.utils.DialogUtils;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.ui.WebpageFragment;
import com.welrenix.library.util.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusStoreActivity extends DoctorBaseActivity implements WebpageFragment.OnWebviewListener, WebpageFragment.OnClientCallbackListener, WebpageFragment.OnWebPageChangedListener {
    private static final String FRAGMENT_TAG = "BonusStoreActivity";
    /**
     * Set before leaving for an auth or info screen so that onStart reloads the page once this
     * activity is visible again.
     */
    boolean mIsComplete;
    /**
     * Captured on the first page change, before setTitle overwrites it, so the title can be
     * restored whenever the web view is back on its first page.
     */
    private CharSequence mOriginalTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mUrl = getIntent().getStringExtra("Url");
        // A missing or empty URL throws a RuntimeException at once instead of opening an empty
        // page.
        if (TextUtils.isEmpty(mUrl)) {
            throw new RuntimeException("url can't be blank");
        }
        // Only on a fresh start, because after recreation the fragment manager restores the
        // fragment under FRAGMENT_TAG itself; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            WebpageFragment fragment = WebpageFragment.newInstanceForURL(mUrl);
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, fragment, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * Returns null if no fragment is attached under FRAGMENT_TAG, which is why onPrePressBackBtn
     * checks the result.
     */
    private WebpageFragment getWebPageFragment() {
        return (WebpageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
    }

    /**
     * Matches four page_action suffixes with endsWith, so whatever comes before the suffix is
     * ignored. Returning true keeps the web view from loading the URL, and any other URL returns
     * false and loads normally.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.endsWith("page_action://gotoAuth")) {
            mIsComplete = true;
            // A status other than 3 shows the auth request dialog for that status. Status 3 opens
            // MainActivity with argument 3 and closes this screen.
            int status = getDoctor().AttestationStatus;
            if (status != 3) {
                DialogUtils.showAuthRequestDialog(this, status);
            } else {
                MainActivity.intent2Here(this, 3);
                finish();
            }
        } else if (url.endsWith("page_action://gotoBind")) {
            // gotoBind leaves mIsComplete unset, so the page is not reloaded when the user comes
            // back.
            IntentUtils.toOtherActivity(this, AddUserActivity.class);
        } else if (url.endsWith("page_action://gotoInfo")) {
            mIsComplete = true;
            MainActivity.intent2Here(this, 3);
            finish();
        } else if (url.endsWith("page_action://close")) {
            finish();
        } else {
            return false;
        }

        return true;
    }

    @Override
    public void onClientCallback(String method, String param) {
        // "function_sms" reads PhoneNum and Content from the JSON param and passes them to
        // IntentUtils.sendSMS. Missing keys don't throw with optString, and a malformed param only
        // prints its stack trace.
        if ("function_sms".equals(method)) {
            try {
                JSONObject jsonObject = new JSONObject(param);
                String phoneNum = jsonObject.optString("PhoneNum");
                String content = jsonObject.optString("Content");
                IntentUtils.sendSMS(this, phoneNum, content);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (method.endsWith("gotoAuth")) {
            mIsComplete = true;
            IntentUtils.toOtherActivity(this, UploadAuthInfoActivity.class);
        } else {
            // Every remaining method name is treated as a share request: Url, Title, Desc and
            // ImgSrc come from param, and share() uses the method name to choose the share path.
            try {
                JSONObject jsonObject = new JSONObject(param);
                String Url = jsonObject.optString("Url");
                String Title = jsonObject.optString("Title");
                String Desc = jsonObject.optString("Desc");
                String ImgSrc = jsonObject.optString("ImgSrc");
                share(method, Url, Title, Desc, ImgSrc);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The URL is first passed through ShareConfig.appendDoctorIdForActivity. "function_share_all"
     * builds a ShareInfo and opens ShareActivity with four configured targets, passing this
     * activity as both context and listener. Every other method shares straight to the timeline
     * through ShareUtils, with ImgSrc as the single image URL.
     */
    private void share(String method, String Url, String Title, String Desc, String ImgSrc){
        String shareUrl = ShareConfig.appendDoctorIdForActivity(Url, false);
        String[] shareUrls = {ImgSrc};
        if ("function_share_all".equals(method)) {
            ShareInfo shareInfo = new ShareInfo();
            shareInfo.Title = Title;
            shareInfo.Content = Desc;
            shareInfo.IconId = R.drawable.ic_launcher_share;
            shareInfo.RegUrl = shareUrl;
            shareInfo.IconUrl = ImgSrc;
            new ShareActivity().config(ShareActivity.ShareCfg.WEIXIN, ShareActivity.ShareCfg.QQ,
                    ShareActivity.ShareCfg.SINA_WEIBO, ShareActivity.ShareCfg.CIRCLE)
                    .exec(this, this, shareInfo);
        } else {
            ShareUtils.shareToTimeLine(this, Title, Desc, shareUrls, 0, shareUrl);
        }
    }

    @Override
    public void onWebPageChanged(boolean isFirst) {
        // Captured lazily on the first call. isFirst true restores the captured title, and false
        // shows the back label.
        if (mOriginalTitle == null) {
            mOriginalTitle = getTitle();
        }
        setTitle(isFirst ? mOriginalTitle : getString(R.string.btn_back));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is cleared right after the reload, so each completed action causes exactly one
        // reload.
        if(mIsComplete) {
            getWebPageFragment().reload();
            mIsComplete = false;
        }
    }

    @Override
    protected boolean onPrePressBackBtn() {
        // Returns true when no fragment is present, otherwise whatever the fragment's goBack()
        // reports.
        return getWebPageFragment() == null ? true : getWebPageFragment().goBack();
    }

    /**
     * Both launchers put the URL under the "Url" key that onCreate requires. intent2HereForResult
     * takes an Activity so that the result can be delivered to it.
     */
    public static void intent2Here(Context context, String url) {
        Intent intent = new Intent(context, BonusStoreActivity.class);
        intent.putExtra("Url", url);
        context.startActivity(intent);
    }

    public static void intent2HereForResult(Activity context, String url, int requestCode) {
        Intent intent = new Intent(context, BonusStoreActivity.class);
        intent.putExtra("Url", url);
        context.startActivityForResult(intent, requestCode);
    }

}
