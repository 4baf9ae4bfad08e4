package com.welrenix.doctor.ui;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 姓名输入 (完善资料第一步, tag 10; 提示"最多可输入5个字")
 */
public class SingleLineTextOfNameFragment extends SingleLineTextFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        //最多5个字
        InputFilter[] filters = {new InputFilter.LengthFilter(5)};
        editText.setFilters(filters);
        return view;
    }

    @Override
    protected boolean validateInput(String text) {
        boolean result = false;
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim())) {
            showToast("请输入姓名");
            result = true;
        }
        return result;
    }
}
