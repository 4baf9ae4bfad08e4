/*
 * Inflates the shared title-bar layout into itself in the constructor, fixes its height to the
 * theme's action bar size and wires the back icon to the hosting activity's onBackPressed. Callers
 * set the title, show or hide the back icon and add their own views into the public
 * mActionBarVgRight. The title's left padding follows the back icon's visibility so the title
 * keeps a gap from the left edge either way.
 */
package com.welrenix.doctor.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.UIUtils;

/**
 * 放在页面布局里的标题栏，样式与 DoctorBaseActivity 的自定义 ActionBar 相同（同一布局）：
 * 左侧返回键、标题、右侧可放控件的 mActionBarVgRight（默认为空）。用于不显示 ActionBar 的主界面 Tab。
 */
public class CommonHeaderView extends FrameLayout {
    public FrameLayout mActionBarVgRight;
    private TextView mTitleView;
    private ImageView mImgBack;

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with this as parent but not attached, so the layout's root parameters are read
        // against a FrameLayout, then replaced by the explicit height given below.
        View content = LayoutInflater.from(context).inflate(R.layout.actionbar_view_of_title_left, this, false);
        // Same height as an action bar, whatever height the page layout gives this view.
        addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getActionBarHeight(context)));
        mTitleView = (TextView) content.findViewById(R.id.textView);
        mActionBarVgRight = (FrameLayout) content.findViewById(R.id.actionbar_vg_right);
        mImgBack = (ImageView) content.findViewById(R.id.img_actionbar_back);
        mImgBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper rather than the activity itself; in that
                // case a tap on the back icon does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).onBackPressed();
                }
            }
        });
    }

    private static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        // With resolveRefs true, theme references are followed to the final dimension, which is
        // then converted to pixels for this display.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // Falls back to 48dp when the theme defines no action bar size.
        return UIUtils.dip2Px(context, 48);
    }

    public void setTitle(int titleId) {
        mTitleView.setText(titleId);
    }

    /**
     * Takes a View visibility constant; INVISIBLE and GONE both add the left padding, only VISIBLE
     * removes it.
     */
    public void setBackIconVisible(int visibility) {
        mImgBack.setVisibility(visibility);
        // Without the back icon the title would touch the left edge.
        int left = visibility == View.VISIBLE ? 0 : getResources().getDimensionPixelSize(R.dimen.common_activity_padding);
        // Only the left padding is chosen here; any top, right or bottom padding from the layout
        // is replaced by 0.
        mTitleView.setPadding(left, 0, 0, 0);
    }
}
