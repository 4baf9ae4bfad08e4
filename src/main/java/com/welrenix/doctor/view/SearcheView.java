/*
 * Compound LinearLayout that holds a search EditText and a cancel button. It looks up both once
 * the layout is inflated. Pressing cancel clears the text, hides the soft keyboard and then calls
 * the registered listener, if there is one.
 */
package com.welrenix.doctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrenix.doctor.R;
import com.welrenix.library.util.InputMethodUtils;

/**
 * 包含搜索框和取消按钮的自定义复合View
 */
public class SearcheView extends LinearLayout {
    /**
     * Public fields that init assigns only after inflation, so they stay null until
     * onFinishInflate has run.
     */
    public TextView cancelTextView;
    public EditText searchEditText;
    private OnCancelClickListener onCancelClickListener;

    public SearcheView(Context context) {
        super(context);
    }

    public SearcheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearcheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    private void init() {
        searchEditText = (EditText) findViewById(R.id.et_search);
        cancelTextView = (TextView) findViewById(R.id.btn_cancel);
        cancelTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is cleared before the listener runs, so the listener already sees an
                // empty search box.
                searchEditText.setText(null);
                InputMethodUtils.hide(getContext(),searchEditText);
                // The listener is optional. Without one, cancel only clears the text and hides the
                // keyboard.
                if(onCancelClickListener!=null){
                    onCancelClickListener.onClick(v);
                }
            }
        });
    }


    /**
     * 取消按钮事件监听器
     */
    public void setOnCancelClickListener(OnCancelClickListener onCancelClickListener){
        // Replaces any earlier listener; passing null turns the callback off.
        this.onCancelClickListener=onCancelClickListener;
    }

    /**
     * Callback type that receives the clicked cancel view after the text has been cleared and the
     * keyboard hidden.
     */
    public interface OnCancelClickListener{
        /**
         * 取消按钮点击事件
         */
        void onClick(View v);
    }


}
