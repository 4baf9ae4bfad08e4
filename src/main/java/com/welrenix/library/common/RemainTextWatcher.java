/*
 * Enforces the limit after each edit rather than blocking input. Once the text grows past
 * maxLength, the excess tail is deleted, which fires afterTextChanged again with the shortened
 * text, and only that second pass updates the counter. The counter starts at full capacity because
 * the constructor shows it for length 0, whatever the field already holds.
 */
package com.welrenix.library.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Keeps an EditText within maxLength characters and shows in remainView how many are left, e.g.
 * "还可以输入88字". Text typed or pasted beyond the limit is cut off with a short notice.
 */
public class RemainTextWatcher implements TextWatcher {
    private final Activity mActivity;
    private final TextView mRemainView;
    private final int mMaxLength;

    public RemainTextWatcher(Activity activity, TextView remainView, int maxLength) {
        mActivity = activity;
        mRemainView = remainView;
        mMaxLength = maxLength;
        showRemain(0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Example with maxLength 100: pasting up to 105 characters deletes positions 100 to 104,
        // and the re-entered call shows 0 left.
        if (s.length() > mMaxLength) {
            // Deleting re-enters afterTextChanged with the cut text, which then shows the count.
            s.delete(mMaxLength, s.length());
            if (mActivity != null && !mActivity.isFinishing()) {
                Toast.makeText(mActivity, "最多只能输入" + mMaxLength + "字", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        showRemain(s.length());
    }

    private void showRemain(int length) {
        if (mRemainView != null) {
            mRemainView.setText("还可以输入" + (mMaxLength - length) + "字");
        }
    }
}
