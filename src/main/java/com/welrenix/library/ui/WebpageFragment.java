/*
 * Hosts a WebView that loads either a URL or an HTML string, and connects it to optional listeners
 * on the host activity. onAttach picks up whichever of the three listener interfaces the activity
 * implements and onDetach clears them, so every callback checks for null when it fires.
 * onCreateView puts a thin progress bar over the WebView and routes link loading, page start, page
 * finish and progress through WebViewClient and WebChromeClient. It also exposes ClientBridge to
 * page scripts. The lifecycle methods pass resume and pause on to the WebView and destroy it
 * together with the view, after which goBack and reload do nothing.
 */
package com.welrenix.library.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.welrenix.library.util.UIUtils;

/**
 * 网页界面：加载一个网址或一段 HTML。
 * 宿主 Activity 实现下面的接口即可收到回调：OnWebviewListener 拦截链接，OnWebPageChangedListener
 * 得知是否回到第一页，OnClientCallbackListener 接收网页脚本的调用——网页中执行
 * window.client.callback(方法名, 参数JSON字符串)，例如 callback("function_share_all", "{\"Url\":…}")。
 */
public class WebpageFragment extends Fragment {
    /**
     * newInstanceForURL sets only ARG_URL and newInstanceForContent sets only ARG_CONTENT; if both
     * are present, onCreateView prefers the URL.
     */
    private static final String ARG_URL = "url";
    private static final String ARG_CONTENT = "content";
    /** 网页脚本中调用回调的对象名 */
    private static final String JS_INTERFACE_NAME = "client";

    public interface OnWebviewListener {
        /**
         * 返回 true 表示已处理该链接，网页不再加载它
         */
        boolean shouldOverrideUrlLoading(WebView view, String url);
    }

    public interface OnWebPageChangedListener {
        /**
         * 页面加载完成时调用，isFirstPage 为 true 表示已不能再后退
         */
        void onWebPageChanged(boolean isFirstPage);
    }

    public interface OnClientCallbackListener {
        /**
         * 网页脚本的调用，在主线程回调
         */
        void onClientCallback(String methodName, String input);
    }

    /**
     * Created in onCreateView and set back to null in onDestroyView; every method that uses it
     * afterwards checks it for null.
     */
    private WebView mWebView;
    private ProgressBar mProgressBar;
    private OnWebviewListener mOnWebviewListener;
    private OnWebPageChangedListener mOnWebPageChangedListener;
    private OnClientCallbackListener mOnClientCallbackListener;

    public static WebpageFragment newInstanceForURL(String url) {
        WebpageFragment fragment = new WebpageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    public static WebpageFragment newInstanceForContent(String content) {
        WebpageFragment fragment = new WebpageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, content);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnWebviewListener) {
            mOnWebviewListener = (OnWebviewListener) activity;
        }
        if (activity instanceof OnWebPageChangedListener) {
            mOnWebPageChangedListener = (OnWebPageChangedListener) activity;
        }
        if (activity instanceof OnClientCallbackListener) {
            mOnClientCallbackListener = (OnClientCallbackListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mOnWebviewListener = null;
        mOnWebPageChangedListener = null;
        mOnClientCallbackListener = null;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        mWebView = new WebView(getActivity());
        root.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Horizontal style with a max of 100 matches the 0–100 progress passed to
        // onProgressChanged. The bar is 3dp tall and overlays the top edge of the page, since both
        // views share the FrameLayout.
        mProgressBar = new ProgressBar(getActivity(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        root.addView(mProgressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dip2Px(getActivity(), 3)));

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Page scripts reach the bridge as window.client, so this name must match what the pages
        // call.
        mWebView.addJavascriptInterface(new ClientBridge(), JS_INTERFACE_NAME);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener this returns false and the WebView follows the link itself;
                // with one, the listener decides.
                return mOnWebviewListener != null && mOnWebviewListener.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finished load hides the bar again and reports whether history still allows
                // going back; true means this is the first page.
                mProgressBar.setVisibility(View.GONE);
                if (mOnWebPageChangedListener != null) {
                    mOnWebPageChangedListener.onWebPageChanged(!view.canGoBack());
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
            }
        });

        Bundle args = getArguments();
        String url = args == null ? null : args.getString(ARG_URL);
        // An empty or missing URL falls through to the HTML content. If that is missing too, an
        // empty document is loaded, so the WebView still shows a blank page.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            String content = args == null ? null : args.getString(ARG_CONTENT);
            mWebView.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        }
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        // Stops any load in progress and then frees the WebView. Nulling the field turns later
        // goBack, reload, onResume and onPause calls into no-ops.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }

    /**
     * 网页能后退时后退一页并返回 true，已在第一页时返回 false
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Does nothing once the view has been destroyed.
     */
    public void reload() {
        if (mWebView != null) {
            mWebView.reload();
        }
    }

    /**
     * Called by page scripts on a WebView thread; the listener is always called on the main
     * thread.
     */
    private class ClientBridge {
        /**
         * Bound to the main looper, so the posted runnable runs on the UI thread whatever thread
         * called callback.
         */
        private final Handler mHandler = new Handler(Looper.getMainLooper());

        @JavascriptInterface
        public void callback(final String methodName, final String input) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The listener is read when the runnable runs, not when the script called, so
                    // a callback posted just before onDetach is dropped. A null method name is
                    // ignored and a null input becomes "", so the listener never receives null.
                    if (mOnClientCallbackListener != null && methodName != null) {
                        mOnClientCallbackListener.onClientCallback(methodName, input == null ? "" : input);
                    }
                }
            });
        }
    }
}
