/*
 * Hosts a WebpageFragment that shows either a remote URL or inline content passed in the launching
 * Intent, and reacts to that fragment's callbacks. The static intent2Here overloads and
 * generarteIntent build the Intent, and onCreate reads it and adds the fragment once. Links
 * carrying page_action markers or a tel: scheme are caught here to start other screens or the
 * dialer. The title switches between the given title and a back label as web history changes, and
 * the back button walks web history before closing. JSON sent by page script through
 * onClientCallback becomes either a share dialog or a direct timeline share.
 */
package com.welrenix.doctor.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.welrenix.doctor.R;
import com.welrenix.doctor.common.ShareConfig;
import com.welrenix.doctor.utils.IntentUtils;
import com.welrenix.library.ui.WebpageFragment;
import com.welrenix.library.util.DialogUtils;
import com.welrenix.library.util.ShareUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页加载界面
 */
public class MyWebPageActivity extends DoctorBaseActivity implements WebpageFragment.OnWebviewListener, WebpageFragment.OnWebPageChangedListener, WebpageFragment.OnClientCallbackListener {

	/**
	 * Tag used when adding the fragment, so getWebPageFragment can find the same instance again,
	 * including after the activity is recreated.
	 */
	public static final String FRAGMENT_TAG = "WebpageFragment";

	public static void intent2Here(Context context, int stringId, String url) {
		intent2Here(context, stringId, url, "");
	}

	/**
	 * Resolves the string resource into title text, then delegates to the String overload.
	 */
	public static void intent2Here(Context context, int stringId, String url, String content) {
		String mTitle = context.getResources().getString(stringId);
		intent2Here(context, mTitle, url, content);
	}

	public static void intent2Here(Context context, String mTitle, String url) {
		intent2Here(context, mTitle, url, "");
	}

	/**
	 * The content extra is added only when it is non-empty. onCreate uses content only when the
	 * URL extra is empty, so a caller wanting inline content must pass "" as the URL.
	 */
	public static void intent2Here(Context context, String mTitle, String url, String content) {
		Intent it = new Intent(context, MyWebPageActivity.class);
		it.putExtra("PARA_URL", url);
		it.putExtra("mTitle", mTitle);
		if (!TextUtils.isEmpty(content)) {
			it.putExtra("content", content);
		}
		context.startActivity(it);
	}
	/**
	 * Builds the same URL and title Intent as intent2Here but does not add content or start it, so
	 * the caller decides how to launch it.
	 */
	public static Intent generarteIntent(Context context, String mTitle, String url) {
		Intent it = new Intent(context, MyWebPageActivity.class);
		it.putExtra("PARA_URL", url);
		it.putExtra("mTitle", mTitle);
		return it;
	}

	String mTitle;

	String mUrl;
	String mContent;
	boolean isUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitle = getIntent().getStringExtra("mTitle");
		if (!TextUtils.isEmpty(mTitle)) {
			setTitle(mTitle);
		}

		mUrl = getIntent().getStringExtra("PARA_URL");
		mContent = getIntent().getStringExtra("content");
		isUrl = !TextUtils.isEmpty(mUrl);
		// The fragment is added only on first creation. After recreation the fragment manager
		// restores the tagged instance, and adding again would stack a second fragment over it.
		if (savedInstanceState == null) {
			WebpageFragment fragment = null;
			if (!TextUtils.isEmpty(mUrl)) {
				fragment = WebpageFragment.newInstanceForURL(mUrl);
			} else {
				fragment = WebpageFragment.newInstanceForContent(mContent);
			}
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, fragment, FRAGMENT_TAG)
					.commit();
		}
	}

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean consumed = false;
        // Matching uses endsWith, so any URL ending in one of these markers is caught. Returning
        // true stops the WebView from loading the link, and unmatched URLs return false and load
        // normally.
        if (url.endsWith("page_action://gotoAuth"))
        {
			MainActivity.intent2Here(this, 3);
			finish();
        }
        else if (url.endsWith("page_action://gotoBind"))
        {
			IntentUtils.toOtherActivity(this, AddUserActivity.class);
        }
        else if (url.endsWith("page_action://gotoInfo"))
        {
			MainActivity.intent2Here(this, 3);
			finish();
        }
		else if (url.endsWith("page_action://close"))
		{
			finish();
		}
        else if (url.startsWith("tel:"))
        {
            // tel: links go to whatever app handles ACTION_VIEW for that URI.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        }
        else
            return consumed;
        return true;
    }

	@Override
	public void onWebPageChanged(boolean isFirstPage) {
		// On the first page the caller's title is shown again; any deeper page shows the back
		// label instead.
		setTitle(isFirstPage ? mTitle : getString(R.string.btn_back));
	}

	private WebpageFragment getWebPageFragment() {
		return (WebpageFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG);
	}

	@Override
	protected boolean onPrePressBackBtn() {
		if (getWebPageFragment() != null) {
			// A goBack result of false means there is no web history left, so the activity
			// finishes and returns false. When the fragment cannot be found, the method returns
			// true without finishing.
			boolean isGoBack = getWebPageFragment().goBack();
			if (!isGoBack) {
				finish();
				return false;
			}
		}
		return true;
	}

	@Override
	public void onClientCallback(String methodName, String input) {
		try {
			// optString gives "" for missing keys, so partial JSON still shares with empty fields.
			// Malformed input is only logged and nothing is shared.
			JSONObject resultGson = new JSONObject(input);
			String Url = resultGson.optString("Url");
			String Title = resultGson.optString("Title");
			String Desc = resultGson.optString("Desc");
			String ImgSrc = resultGson.optString("ImgSrc");
			share(methodName, Url, Title, Desc, ImgSrc);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	private void share(String methodName, String Url, String Title, String Desc, String ImgSrc) {
		// An empty description is replaced by two spaces before it is passed on.
		if(TextUtils.isEmpty(Desc))
			Desc="  ";
		String url= ShareConfig.appendDoctorIdForActivity(Url, false);
		String[] imgArray = {ImgSrc};
		// Only the method name "function_share_all" opens the share dialog with the single image
		// at index 0. Any other name shares straight to the timeline, passing Desc in both text
		// arguments.
		if("function_share_all".equals(methodName)) {
			DialogUtils.showShareDialog(this, Title, Desc,imgArray,0, url, new DialogUtils.OnShareItemClickedListener() {
				@Override
				public void onShareItemClicked(int pos) {
				}
			}, new ShareUtils.OnSocialShareListener() {
				@Override
				public void onSocialSharedSuccess() {
				}

				@Override
				public void onSocialSharedFailed() {
					// A failed social share closes the progress dialog; success and start do
					// nothing.
					dismissProgressDialog();
				}

				@Override
				public void onSocialSharedStart() {
				}
			});
		}else{
			ShareUtils.shareToTimeLine(this,Desc, Desc, imgArray, 0, url);
		}
	}

}
