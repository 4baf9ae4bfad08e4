/*
 * Shows a title and a content text, with an "unhandled" marker in place of the content when the
 * content is empty. onFinishInflate must run first to find the three child views. initView and
 * setContent then fill them, and isHandled reads the marker's visibility back as the result.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;

public class ItemInfoView extends RelativeLayout {

    private TextView mTitleView;
    private TextView mContentView;
    private View     mUnhandledView;

    /**
     * Set only by the constructors that take attributes; the one-argument constructor leaves it
     * null, and initView and setContent(int) read it.
     */
    private Context mContext;

    public ItemInfoView(Context context) {
        super(context);
    }

    public ItemInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public ItemInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The lookups run after the layout's children exist; every method below uses these fields.
        mTitleView = (TextView) findViewById(R.id.tv_title);
        mContentView = (TextView) findViewById(R.id.tv_content);
        mUnhandledView = findViewById(R.id.tv_unhandled);
    }

    public void initView(int titleId, int contentId) {
        String title = mContext.getString(titleId);
        // A contentId of zero or less means no content. That gives "", which shows the unhandled
        // marker.
        String content = contentId > 0 ? mContext.getString(contentId) : "";

        initView(title, content);
    }

    private void initView(String title, String content) {
        mTitleView.setText(title);
        setContent(content);
    }

    public void setContent(int contentId) {
        String reason = mContext.getString(contentId);
        setContent(reason);
    }

    /**
     * When the text is null or empty, only the marker is shown; the content view keeps whatever
     * text it had before.
     */
    public void setContent(String reason) {
        if(TextUtils.isEmpty(reason)) {
            mUnhandledView.setVisibility(VISIBLE);
        }else {
            mUnhandledView.setVisibility(GONE);
            mContentView.setText(reason);
        }
    }

    /**
     * Before any setContent call, the result depends on the marker's visibility as set in the
     * layout.
     */
    public boolean isHandled() {
        return mUnhandledView.getVisibility() == GONE;
    }
}
