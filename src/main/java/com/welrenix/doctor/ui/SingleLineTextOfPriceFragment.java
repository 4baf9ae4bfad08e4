/*
 * Restricts the base single-line editor to numeric entry of at most six characters and rejects
 * empty input with a toast. The filter and input type are applied after the base view is built,
 * because the base class creates editText there.
 */
package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.doctor.R;

public class SingleLineTextOfPriceFragment extends SingleLineTextFragment{

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        filter();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        return view;
    }

    private void filter(){
        //设置EditText的最大输入长度
        InputFilter[] filters = {new InputFilter.LengthFilter(6)};
        // setFilters replaces the whole filter array, so this length cap is the only filter on the
        // field.
        editText.setFilters(filters);
    }

    @Override
    protected boolean validateInput(String text) {
        // Following the base contract, true means rejected: "" shows hint_null_digit and keeps the
        // screen open, while "12" returns false and is delivered.
        boolean result = false;
        if (TextUtils.isEmpty(text)){
            showToast(R.string.hint_null_digit);
            result = true;
        }
        return result;
    }
}
